/*
 * Persists SignalType in Room as its enum name. Reading accepts a null column and returns a
 * nullable SignalType.
 */
package io.vallelin.tracking.core.events.db.converters

import androidx.room.TypeConverter
import io.vallelin.tracking.core.events.models.types.SignalType

/**
 * Room converter for [SignalType]; unknown names map to `null`.
 */
class SignalTypeConverter {

    companion object {

        @TypeConverter
        @JvmStatic
        fun signalTypeToString(
                signalType: SignalType
        ): String {
            return signalType.name
        }

        /**
         * A null column and a name with no exact, case-sensitive match both return null, unlike
         * the event-type converters, which fall back to UNKNOWN.
         */
        @TypeConverter
        @JvmStatic
        fun stringToSignalType(
                string: String?
        ): SignalType? {
            return string?.let {
                try {
                    SignalType.valueOf(it)
                } catch (e: IllegalArgumentException) {
                    null
                }
            }
        }
    }

}
