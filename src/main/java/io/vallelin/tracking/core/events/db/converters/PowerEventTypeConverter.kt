package io.vallelin.tracking.core.events.db.converters

import androidx.room.TypeConverter
import io.vallelin.tracking.core.events.models.types.PowerEventType

/**
 * Stores a [PowerEventType] by its name; a name that no constant has reads back as UNKNOWN.
 */
class PowerEventTypeConverter {

    companion object {

        @TypeConverter
        @JvmStatic
        fun powerEventTypeToString(
                powerEventType: PowerEventType
        ): String {
            return powerEventType.name
        }

        @TypeConverter
        @JvmStatic
        fun stringToPowerEventType(
                string: String
        ): PowerEventType {
            return try {
                PowerEventType.valueOf(string)
            } catch (e: IllegalArgumentException) {
                null
            } ?: PowerEventType.UNKNOWN
        }
    }

}
