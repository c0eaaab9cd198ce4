/*
 * Room converter that stores a TransitionType as its transitionType integer and resolves it back
 * by scanning the enum values in order.
 */
package io.vallelin.tracking.core.events.db.converters

import androidx.room.TypeConverter
import io.vallelin.tracking.core.events.models.types.TransitionType

class TransitionTypeConverter {

    companion object {

        /**
         * Returns the first TransitionType, in declaration order, whose transitionType matches. A
         * null input or an integer that no constant carries returns null rather than throwing.
         */
        @TypeConverter
        @JvmStatic
        fun intToTransitionType(
                int: Int?
        ): TransitionType? {

            TransitionType
                    .values()
                    .forEach { transitionType ->
                        val sameTransitionType =
                                int != null && transitionType.transitionType == int

                        if (sameTransitionType) return transitionType
                    }

            return null
        }

        @TypeConverter
        @JvmStatic
        fun transitionTypeToInt(
                transitionType: TransitionType
        ): Int {
            return transitionType.transitionType
        }
    }

}
