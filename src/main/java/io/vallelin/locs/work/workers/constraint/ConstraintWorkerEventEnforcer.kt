/*
 * Builds an EventEnforcer for one ConstraintWorkerEvent, giving the parent the event's name and a
 * key prefix that defaults to the event TAG, and passing the remaining arguments through
 * unchanged.
 */
package io.vallelin.locs.work.workers.constraint

import androidx.annotation.VisibleForTesting
import androidx.work.Constraints
import androidx.work.Worker
import io.vallelin.locs.work.workers.EventEnforcer
import io.vallelin.utils.core.persistence.SharedPreferences

/**
 * Only worker is kept as a property, and it is never passed to EventEnforcer.
 */
class ConstraintWorkerEventEnforcer(
    @VisibleForTesting constraintWorkerEvent: ConstraintWorkerEvent,
    val worker: Class<out Worker> = ConstraintWorker::class.java,
    keyPrefix: String = ConstraintWorkerEvent.TAG,
    enqueueOneTimeSharedPrefs: SharedPreferences,
    durationMillis: Long,
    constraints: Constraints? = null
): EventEnforcer(
    constraintWorkerEvent.name,
    keyPrefix,
    enqueueOneTimeSharedPrefs,
    durationMillis,
    constraints
)
