/*
 * Room converter that stores a BatteryEventType by its enum name. Reading back falls back to
 * UNKNOWN instead of throwing.
 */
package io.vallelin.tracking.core.events.db.converters

import androidx.room.TypeConverter
import io.vallelin.tracking.core.events.models.types.BatteryEventType

class BatteryEventTypeConverter {

    companion object {

        @TypeConverter
        @JvmStatic
        fun batteryEventTypeToString(
                batteryEventType: BatteryEventType
        ): String {
            return batteryEventType.name
        }

        /**
         * valueOf matches names exactly and is case-sensitive, so any other text becomes UNKNOWN.
         * valueOf never returns null, so the elvis applies only to the caught branch.
         */
        @TypeConverter
        @JvmStatic
        fun stringToBatteryEventType(
                string: String
        ): BatteryEventType {
            return try {
                BatteryEventType.valueOf(string)
            } catch (e: IllegalArgumentException) {
                null
            } ?: BatteryEventType.UNKNOWN
        }
    }

}
