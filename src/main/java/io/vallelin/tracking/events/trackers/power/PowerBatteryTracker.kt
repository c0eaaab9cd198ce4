/*
 * Periodically samples battery percentage, plug state and charging state into PowerEventEntity
 * records through PowerBatteryHelper, on the interval handed to BaseEventIntervalTracker. Each
 * saved sample is first passed to the optional listener, then written to the power event table,
 * and then its power event type is sent to ListenerManager.
 */
package io.vallelin.tracking.events.trackers.power

import android.content.Context

import io.vallelin.tracking.core.contracts.DbEntityListener
import io.vallelin.tracking.core.events.db.entity.PowerEventEntity
import io.vallelin.tracking.core.events.models.types.TrackerType
import io.vallelin.tracking.events.contracts.ListenerManager
import io.vallelin.tracking.events.trackers.base.BaseEventIntervalTracker
import io.vallelin.tracking.persistence.db.TrackingDatabase
import io.vallelin.utils.logging.xLog

internal class PowerBatteryTracker(
    val context: Context,
    trackingDatabase: TrackingDatabase,
    override val delayIntervalMillis: Long,
    override val dbEntityListener: DbEntityListener?
) :
    BaseEventIntervalTracker<PowerEventEntity>(
        trackingDatabase = trackingDatabase,
        delayIntervalMillis = delayIntervalMillis
    ) {

    override val trackerType = TrackerType.POWER_BATTERY_EVENT_TRACKER

    override suspend fun provideEntityOrNull(): PowerEventEntity? {
        // Unlike the broadcast path, no createdAt is passed here, and the source comes from
        // provideSourceOfEvent.
        val powerPercentage = PowerBatteryHelper.provideCurrentBatteryPercentage(context.applicationContext)
        val powerEventType = PowerBatteryHelper.provideCurrentPowerState(context)
        val batteryEventType = PowerBatteryHelper.provideBatteryEventType(context)

        return PowerEventEntity(
            batteryPercentage = powerPercentage,
            powerEventType = powerEventType,
            batteryEventType = batteryEventType,
            source = provideSourceOfEvent()
        )
    }

    override suspend fun saveEvent(entity: PowerEventEntity) {
        // Listener exceptions are caught and dropped, so they cannot stop the database write.
        entity.runCatching {
            dbEntityListener?.onDbEntity(this)
        }

        // Insert failures are only logged, and the notification below still runs.
        entity.runCatching {
            trackingDatabase.powerEventDao().insertOrReplace(this).run {
                xLog.d("Success")
            }
        }.onFailure {
            xLog.d(it)
        }

        ListenerManager.notifyAllPowerEventType(entity.powerEventType)
    }

    /**
     * Passes every sample through unchanged, so none is filtered out.
     */
    override suspend fun interceptEvent(entity: PowerEventEntity): PowerEventEntity? {
        return entity
    }
}
