package io.vallelin.locs.work.workers.constraint

import io.vallelin.locs.utils.asPeriodicWorkType

/**
 * Class that will denote the two types of
 * events to be performed by the [ConstraintWorker].
 *
 * @property Companion object with [TAG] property
 *
 * @property [periodicWorkType] that will denote the [androidx.work.WorkRequest].
 *
 * @see EventsAndRequestsCombo
 */
enum class ConstraintWorkerEvent {

    /**
     * Entries are resolved with valueOf from the worker's work type string, so renaming one stops
     * existing work from matching.
     */
    UNCONSTRAINED,
    UNMETERED;

    /**
     * The [name] converted to a periodic work type.
     */
    val periodicWorkType = asPeriodicWorkType(name)

    companion object {

        /**
         * Tag for this event type.
         */
        const val TAG = "ConstraintWorkerEvent"

    }

}
