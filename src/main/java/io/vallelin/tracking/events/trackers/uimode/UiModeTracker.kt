/*
 * Produces a car-mode event entity while the device is in car mode and null otherwise. Each entity
 * is saved through the base tracker, then passed to the optional listener and announced through
 * ListenerManager.
 */
package io.vallelin.tracking.events.trackers.uimode

import android.content.Context

import io.vallelin.tracking.core.contracts.DbEntityListener
import io.vallelin.tracking.core.events.db.entity.SimpleEventEntity
import io.vallelin.tracking.core.events.models.types.EventName
import io.vallelin.tracking.core.events.models.types.TrackerType
import io.vallelin.tracking.events.contracts.ListenerManager
import io.vallelin.tracking.events.trackers.base.BaseEventEntityIntervalTracker
import io.vallelin.tracking.persistence.db.TrackingDatabase
import io.vallelin.utils.logging.xLog

/**
 * Tracks CarMode state of the device. Uses periodic delay interval to poll the ui mode state and
 * while in car mode adds entities to db.
 */
class UiModeTracker(
        context: Context,
        trackingDatabase: TrackingDatabase,
        delayIntervalMillis: Long,
        override val dbEntityListener: DbEntityListener?
) : BaseEventEntityIntervalTracker(delayIntervalMillis, trackingDatabase) {

    /**
     * Only the application context is kept, so the tracker does not hold on to a shorter-lived
     * context such as an Activity.
     */
    private val appContext: Context = context.applicationContext

    override val trackerType: TrackerType = TrackerType.UI_MODE_TRACKER

    /**
     * Returns null for every UI mode other than car mode, so no entity is built outside car mode.
     */
    override suspend fun provideEntityOrNull(): SimpleEventEntity? {
        if (UiModeHelper.isInCarMode(appContext)) {
            return SimpleEventEntity(
                    eventName = EventName.UI_MODE_TYPE_CAR.name,
                    source = trackerType.name
            )
        }

        return null
    }

    /**
     * Each of the three steps has its own runCatching, so a failed database write still lets the
     * listener and ListenerManager run, and no exception leaves this method.
     */
    override suspend fun saveEvent(entity: SimpleEventEntity) {
        runCatching { super.saveEvent(entity) }
                .onFailure { xLog.d(it) }
                .onSuccess { xLog.d("Success") }

        runCatching { dbEntityListener?.onDbEntity(entity) }
                .onFailure { xLog.d(it) }

        runCatching {
            // valueOf throws for any eventName that matches no EventName constant; that failure is
            // only logged.
            ListenerManager.notifyAllEventName(EventName.valueOf(entity.eventName))
        }.onFailure { xLog.d(it) }
    }

}
