/*
 * Persists SignalEventType in Room as its enum constant name, converting in both directions
 * through the companion's static functions.
 */
package io.vallelin.tracking.core.events.db.converters

import androidx.room.TypeConverter
import io.vallelin.tracking.core.events.models.types.SignalEventType

/**
 * Room converter for [SignalEventType]; unknown names map to
 * [SignalEventType.UNKNOWN].
 */
class SignalEventTypeConverter {

    companion object {

        @TypeConverter
        @JvmStatic
        fun signalEventToString(
                signalEventType: SignalEventType
        ): String {
            return signalEventType.name
        }

        /**
         * valueOf throws IllegalArgumentException for a name with no exact, case-sensitive match.
         * The catch turns that into null, which the elvis then replaces.
         */
        @TypeConverter
        @JvmStatic
        fun stringToSignalEvent(
                string: String
        ): SignalEventType {
            return try {
                SignalEventType.valueOf(string)
            } catch (e: IllegalArgumentException) {
                null
            } ?: SignalEventType.UNKNOWN
        }
    }

}
