/*
 * Records transitions of this app's own process between foreground, foreground-service and
 * background. Each poll of provideEntityOrNull finds the running process matching this pid and uid
 * and maps its importance to a ProcessState. It then compares that state with lastProcessState: a
 * change yields a new entity for the base interval tracker to save, and an unchanged state extends
 * the duration of the row whose id saveEvent remembered. Stopping polls one last time so the
 * current state's duration is refreshed.
 */
package io.vallelin.tracking.events.trackers.lifecycle

import android.app.ActivityManager
import android.app.ActivityManager.RunningAppProcessInfo
import android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
import android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND_SERVICE
import android.content.Context
import android.content.Context.ACTIVITY_SERVICE
import android.os.Process
import androidx.annotation.VisibleForTesting
import io.vallelin.tracking.core.contracts.DbEntityListener
import io.vallelin.tracking.core.events.db.entity.SimpleEventEntity
import io.vallelin.tracking.core.events.models.types.EventName
import io.vallelin.tracking.core.events.models.types.TrackerType
import io.vallelin.tracking.events.trackers.base.BaseEventEntityIntervalTracker
import io.vallelin.tracking.persistence.db.TrackingDatabase

class AppStateTracker(
    val context: Context,
    trackingDatabase: TrackingDatabase,
    delayIntervalMillis: Long,
    override val dbEntityListener: DbEntityListener?
) : BaseEventEntityIntervalTracker(delayIntervalMillis, trackingDatabase) {

    override val trackerType: TrackerType =
        TrackerType.APP_STATE_TRACKER

    /**
     * Last state seen by a poll, shared by the polling and stop paths. It is null until the first
     * successful poll, so the first known state always produces an entity.
     */
    @VisibleForTesting
    @Volatile
    var lastProcessState: ProcessState? = null

    /**
     * Id of the newest saved row for the last emitted event name. saveEvent sets it, and it is
     * used to extend that row's duration.
     */
    @VisibleForTesting
    @Volatile
    var lastSimpleEventEntityId: Long? = null

    @VisibleForTesting
    val activityManager: ActivityManager? by lazy {
        // A missing or mistyped service, or any thrown error, leaves this null. Because lazy keeps
        // that result, no process state is read afterwards.
        try {
            context.getSystemService(ACTIVITY_SERVICE) as ActivityManager
        } catch (t: Throwable) {
            null
        }
    }

    /**
     * Does nothing until saveEvent has stored an id.
     */
    private fun updateDurationOfLastId() {
        lastSimpleEventEntityId?.let {
            trackingDatabase.simpleEventDao().updateDurationWithIdAndCreatedAt(it)
        }
    }

    /*
    If currentProcessState is null returns null

    If [currentProcessState] == [lastProcessState]
    updates updateDuration on the last accessed state
    e.g. == FOREGROUND

     */
    @VisibleForTesting
    fun provideEntityIfDifferentOrNullAndUpdateDuration(currentProcessState: ProcessState?): SimpleEventEntity? {
        var returnValue: SimpleEventEntity? = null

        currentProcessState?.let {
            // For example, polls returning BACKGROUND, BACKGROUND, FOREGROUND give an
            // ENTERED_BACKGROUND entity, then a duration update of its row, then an
            // ENTERED_FOREGROUND entity.
            if (currentProcessState != lastProcessState) {
                returnValue = SimpleEventEntity(
                    createdAt = System.currentTimeMillis(),
                    eventName = currentProcessState.toEventName().name
                )
            } else {
                updateDurationOfLastId()
            }
        }
        return returnValue
    }

    override suspend fun provideEntityOrNull(): SimpleEventEntity? {
        var simpleEventEntityOrNull: SimpleEventEntity? = null

        activityManager?.provideCurrentProcessStateOrNull()?.let { currentProcessState ->
            simpleEventEntityOrNull = provideEntityIfDifferentOrNullAndUpdateDuration(currentProcessState)
            // Stored after the comparison so the check above sees the previous state; an
            // unreadable state leaves lastProcessState unchanged.
            lastProcessState = currentProcessState
        }
        return simpleEventEntityOrNull
    }

    override suspend fun stopTracking(onResult: (result: Result<Unit>) -> Unit) {
        super.stopTracking(onResult)

        // The final poll is best effort: its errors are swallowed after the base stop has run.
        try { updateDurationIfSameProcessState() } catch (ignored: Throwable) {}
    }

    /* Refreshes the state, which updates the duration when it is unchanged */
    suspend fun updateDurationIfSameProcessState() {
        provideEntityOrNull()
    }

    override suspend fun saveEvent(entity: SimpleEventEntity) {
        super.saveEvent(entity)
        val eventName = entity.eventName

        // Reads back the newest row with this event name to learn its database id.
        val simpleEventEntityOrNull = trackingDatabase.simpleEventDao()
            .loadMostRecentEvent(eventName)

        // The listener receives the stored row, with its id, instead of the entity passed in.
        simpleEventEntityOrNull?.let { mostRecentSimpleEvent ->
            lastSimpleEventEntityId = mostRecentSimpleEvent.id
            dbEntityListener?.onDbEntity(dbEntity = mostRecentSimpleEvent)
        }
    }

    companion object {

        fun ActivityManager.provideCurrentProcessStateOrNull(): ProcessState? {
            var processStateOrNull: ProcessState? = null

            provideCurrentRunningAppProcessInfoOrNull()?.let { runningAppProcessInfo ->
                when (runningAppProcessInfo.importance) {
                    // Only these two importance levels count as foreground; every other value,
                    // including ones not listed below, maps to BACKGROUND.
                    IMPORTANCE_FOREGROUND ->
                        processStateOrNull = ProcessState.FOREGROUND
                    IMPORTANCE_FOREGROUND_SERVICE ->
                        processStateOrNull = ProcessState.FOREGROUND_SERVICE
                    else ->
                        /* IMPORTANCE_BACKGROUND ->  IMPORTANCE_SERVICE ->
                            IMPORTANCE_CANT_SAVE_STATE -> IMPORTANCE_EMPTY  -> IMPORTANCE_LEFT_APP */
                        processStateOrNull = ProcessState.BACKGROUND
                }
            }
            return processStateOrNull
        }

        @VisibleForTesting
        fun ActivityManager.provideCurrentRunningAppProcessInfoOrNull(): RunningAppProcessInfo? {
            var runningAppProcessInfoOrNull: RunningAppProcessInfo? = null

            // A null process list, or no entry matching both this pid and uid, gives null, so the
            // poll reports no state.
            runningAppProcesses?.let { runningAppProcessInfoList ->
                runningAppProcessInfoOrNull = runningAppProcessInfoList
                    .find { it.pid == Process.myPid() && it.uid == Process.myUid() }
            }
            return runningAppProcessInfoOrNull
        }

        fun ProcessState.toEventName(): EventName {
            // Defaults to ENTERED_BACKGROUND, which the BACKGROUND branch keeps.
            var eventName: EventName = EventName.ENTERED_BACKGROUND

            when (this) {
                ProcessState.BACKGROUND -> {
                    /* already set */
                }
                ProcessState.FOREGROUND -> {
                    eventName = EventName.ENTERED_FOREGROUND
                }
                ProcessState.FOREGROUND_SERVICE -> {
                    eventName = EventName.ENTERED_FOREGROUND_SERVICE
                }
            }

            return eventName
        }

    }

}
