package io.vallelin.tracking.core.contracts

import io.vallelin.tracking.core.events.models.types.TrackerType

/**
 * Start and stop both suspend and report through onResult; the default callback ignores the
 * outcome.
 */
interface TrackerContract : BaseTrackerContract {

    /**
     * The type of tracking being done.
     *
     * @see TrackerType
     */
    val trackerType: TrackerType

    /**
     * Listener for database entities of this tracker, if any.
     */
    val dbEntityListener: DbEntityListener?

    /**
     * Starts tracking and reports the outcome to [onResult].
     */
    suspend fun startTracking(
            onResult: (Result<Unit>) -> Unit = {}
    )

    /**
     * Stops tracking and reports the outcome to [onResult].
     */
    suspend fun stopTracking(
            onResult: (Result<Unit>) -> Unit = {}
    )
}
