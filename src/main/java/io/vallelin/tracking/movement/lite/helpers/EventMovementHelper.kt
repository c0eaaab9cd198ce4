/*
 * Decides from stored car-mode events whether the user is in a vehicle. isInProgress sends
 * IN_VEHICLE to inVehicle, which returns true if any of its checks holds; every other movement
 * type returns false.
 */
package io.vallelin.tracking.movement.lite.helpers

import androidx.annotation.VisibleForTesting
import io.vallelin.tracking.core.events.models.types.EventName
import io.vallelin.tracking.core.events.models.types.MovementType
import io.vallelin.tracking.movement.lite.contracts.MovementHelperContract
import io.vallelin.tracking.persistence.db.TrackingDatabase

/**
 * Helper class to determine movement such operations require events data
 */
class EventMovementHelper(val trackingDatabase: TrackingDatabase) : MovementHelperContract {

    override fun isInProgress(movementType: MovementType, currentTime: Long): Boolean {
        return when (movementType) {
            MovementType.IN_VEHICLE -> inVehicle()
            else -> false
        }
    }

    /**
     * @see [isInProgress]
     */
    @VisibleForTesting
    fun inVehicle(): Boolean {
        // Every check in the list is evaluated before any combines them, so a check added here
        // runs on each call.
        return listOf(
            isMostRecentCarModeEntered()
        ).any { it }
    }

    /**
     * Check if the most recent event among [EventName.ENTER_CAR_MODE], [EventName.EXIT_CAR_MODE]
     * and [EventName.UI_MODE_TYPE_CAR] is [EventName.ENTER_CAR_MODE] or [EventName.UI_MODE_TYPE_CAR]
     *
     * @see [EventName.UI_MODE_TYPE_CAR]
     */
    @VisibleForTesting
    fun isMostRecentCarModeEntered(): Boolean {
        // Takes at most two matching events and keeps the one with the latest createdAt. An empty
        // result yields null, which is not in the list, so the answer is false.
        return trackingDatabase.simpleEventDao()
                .loadEventNames(
                        eventNames = listOf(
                                EventName.ENTER_CAR_MODE.name,
                                EventName.EXIT_CAR_MODE.name,
                                EventName.UI_MODE_TYPE_CAR.name
                        ),
                        limit = 2
                )
                .maxByOrNull { it.createdAt }
                ?.eventName in listOf(
                EventName.ENTER_CAR_MODE.name,
                EventName.UI_MODE_TYPE_CAR.name
        )
    }

}
