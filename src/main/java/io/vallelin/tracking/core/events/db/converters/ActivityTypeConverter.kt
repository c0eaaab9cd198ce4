/*
 * Room converter that stores a MovementType as its activityType integer and reads it back with a
 * linear search over the enum values.
 */
package io.vallelin.tracking.core.events.db.converters

import androidx.room.TypeConverter
import io.vallelin.tracking.core.events.models.types.MovementType

class ActivityTypeConverter {

    companion object {

        @TypeConverter
        @JvmStatic
        fun activityTypeToInt(
                movementType: MovementType
        ): Int {
            return movementType.activityType
        }

        /**
         * Returns the first MovementType, in declaration order, whose activityType equals int. A
         * null input gives null, and so does an integer that no constant carries.
         */
        @TypeConverter
        @JvmStatic
        fun intToActivityType(
                int: Int?
        ): MovementType? {

            MovementType
                    .values()
                    .forEach { movementType ->
                        val sameMovementType =
                                int != null && movementType.activityType == int

                        if (sameMovementType) return movementType
                    }

            return null
        }
    }

}
