package io.vallelin.tracking.movement.lite.contracts

import io.vallelin.tracking.core.events.models.types.MovementType

/**
 * Callers can omit currentTime to use the wall clock. Passing it explicitly makes results
 * repeatable.
 */
interface MovementHelperContract {

    /**
     * Determine if a certain [MovementType] is in progress via heuristics
     *
     * @param currentTime time in millis
     */
    fun isInProgress(movementType: MovementType, currentTime: Long = System.currentTimeMillis()): Boolean

    /**
     * Inverse of [isInProgress]
     */
    fun isNotInProgress(movementType: MovementType, currentTime: Long = System.currentTimeMillis()): Boolean {
        // Uses the same currentTime as isInProgress, so the two never disagree for one instant.
        return !isInProgress(movementType, currentTime)
    }

}
