/*
 * Builds a PeriodicSchedule for one ConstraintWorkerEvent by passing the event's name as the
 * schedule name and every other argument through unchanged; ConstraintWorker is the default
 * worker, and persisted and recurring default to true.
 */
package io.vallelin.locs.work.workers.constraint

import androidx.annotation.VisibleForTesting
import androidx.work.Constraints
import androidx.work.Worker
import io.vallelin.locs.work.workers.PeriodicSchedule
import io.vallelin.utils.core.persistence.SharedPreferences

class ConstraintPeriodicSchedule internal constructor(
    @VisibleForTesting constraintWorkerEvent: ConstraintWorkerEvent,
    durationMillis: Long,
    persisted: Boolean = true,
    recurring: Boolean = true,
    worker: Class<out Worker> = ConstraintWorker::class.java,
    forceScheduling: Boolean = false,
    enqueuePeriodicSharedPrefs: SharedPreferences,
    constraints: Constraints? = null
): PeriodicSchedule(
    constraintWorkerEvent.name,
    durationMillis,
    persisted,
    recurring,
    worker,
    forceScheduling,
    enqueuePeriodicSharedPrefs,
    constraints
) {

    /**
     * Copied from the event when the object is built, since the event itself is not kept as a
     * property.
     */
    override val periodicWorkType = constraintWorkerEvent.periodicWorkType

}
