/*
 * Periodically records one in-memory event: startTracking launches a coroutine on an IO scope.
 * That coroutine stamps a start time, builds one entity and saves it at once and then after every
 * interval, refreshing its duration from the monotonic clock each time. saveEvent logs base-save
 * failures, informs the optional listener and notifies ListenerManager. stopTracking cancels the
 * shared scope, which ends the loop.
 */
package io.vallelin.tracking.events.trackers.inmemory

import android.os.SystemClock
import androidx.annotation.VisibleForTesting
import io.vallelin.tracking.core.contracts.DbEntityListener
import io.vallelin.tracking.core.events.db.entity.SimpleEventEntity
import io.vallelin.tracking.core.events.models.types.EventName
import io.vallelin.tracking.core.events.models.types.TrackerType
import io.vallelin.tracking.events.contracts.ListenerManager
import io.vallelin.tracking.events.trackers.base.BaseEventEntityIntervalTracker
import io.vallelin.tracking.persistence.db.TrackingDatabase
import io.vallelin.utils.logging.xLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Here we define a specific type of Interval based Tracker.
 */
class InMemoryTracker(
    trackingDatabase: TrackingDatabase,
    delayIntervalMillis: Long,
    override val dbEntityListener: DbEntityListener?
) : BaseEventEntityIntervalTracker(delayIntervalMillis, trackingDatabase) {

    override val trackerType: TrackerType
        get() = TrackerType.IN_MEMORY_TRACKER

    private val ioScope = CoroutineScope(Dispatchers.IO)

    @VisibleForTesting
    var startTimeMillis: Long = 0

    @VisibleForTesting
    val elapsedTime
        get() = SystemClock.elapsedRealtime() - startTimeMillis

    suspend fun persist(entity: SimpleEventEntity, onResult: (Result<Unit>) -> Unit) {
        // Duration counts from startTimeMillis, e.g. start 10,000 and now 70,000 give 60,000.
        entity.durationMillis = elapsedTime // set our duration
        // Base-save failures are caught inside saveEvent, so this Result fails only when the
        // listener notification or the name lookup throws.
        onResult(runCatching { saveEvent(entity) })
    }

    override suspend fun provideEntityOrNull(): SimpleEventEntity {
        return SimpleEventEntity(eventName = EventName.IN_MEMORY.name, source = provideSourceOfEvent())
    }

    override suspend fun startTracking(onResult: (Result<Unit>) -> Unit) {

        ioScope.launch {
            // Set before the first save, so the first duration is near zero.
            startTimeMillis = SystemClock.elapsedRealtime()
            val entity = provideEntityOrNull()
            persist(entity, onResult)
            // after the first event, persist again every interval until the scope is cancelled
            while (isActive) {
                delay(delayIntervalMillis)
                // Each tick persists in order, so a save finishes before the next tick is scheduled.
                // Every save reuses the same entity and overwrites its duration.
                persist(entity, onResult)
            }
        }
    }

    override suspend fun stopTracking(onResult: (Result<Unit>) -> Unit) {
        // A cancelled scope stays cancelled, so a later startTracking launch on it does not run.
        onResult(runCatching { ioScope.cancel() })
    }

    override suspend fun saveEvent(entity: SimpleEventEntity) {

        runCatching { super.saveEvent(entity) }
            .onFailure { xLog.e(it) }.onSuccess { xLog.d("Success") }

        // Listener errors are swallowed so the notification below still happens.
        runCatching { dbEntityListener?.onDbEntity(entity) }

        // valueOf throws for a name outside EventName; entities built here use IN_MEMORY.name,
        // which converts back.
        ListenerManager.notifyAllEventName(EventName.valueOf(entity.eventName))
    }

}
