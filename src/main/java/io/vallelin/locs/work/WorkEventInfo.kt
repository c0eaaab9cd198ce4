package io.vallelin.locs.work

import io.vallelin.locs.work.settings.WorkSettings
import io.vallelin.locs.work.workers.constraint.ConstraintWorkerEvent

/**
 * The intervals of the constraint worker's events.
 */
class WorkEventInfo(val workSettings: WorkSettings) {

    /**
     * The shortest interval at which the work of the event may run.
     */
    fun provideShortestDuration(event: ConstraintWorkerEvent): Long = when (event) {
        ConstraintWorkerEvent.UNCONSTRAINED -> workSettings.constraintWorkIntervalMillis
        ConstraintWorkerEvent.UNMETERED -> workSettings.unmeteredWorkIntervalMillis
    }
}
