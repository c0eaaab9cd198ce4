/*
 * Receives power connected and disconnected broadcasts, converts each into a PowerEventEntity
 * through PowerBatteryHelper and wraps it in an Element. Saving then notifies the optional
 * DbEntityListener, writes the intercepted entity to the power event table and passes the power
 * event type to ListenerManager, in that order.
 */
package io.vallelin.tracking.events.trackers.power

import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import io.vallelin.tracking.core.contracts.DbEntityListener
import io.vallelin.tracking.core.contracts.EventTrackerContract
import io.vallelin.tracking.core.events.db.entity.PowerEventEntity
import io.vallelin.tracking.core.events.models.types.TrackerType
import io.vallelin.tracking.events.contracts.ListenerManager
import io.vallelin.tracking.events.trackers.base.BaseEventsBroadcastReceiverChannelElementListener
import io.vallelin.tracking.persistence.db.TrackingDatabase
import io.vallelin.utils.core.coroutines.base.ChannelElement
import io.vallelin.utils.core.coroutines.base.Element
import io.vallelin.utils.logging.xLog

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.Channel

/**
 * [EventTrackerContract] implementation that receives power connect and disconnect broadcasts,
 * by default in [GlobalScope].
 */
class PowerBatteryReceiverTracker(
    context: Context,
    broadcastReceiverScope: CoroutineScope = GlobalScope,
    override val intentFilter: IntentFilter = IntentFilter().apply {
        /**
         * These two actions are the only ones PowerBatteryHelper converts; any other action added
         * here would come back as null from convertOrNull.
         */
        addAction(Intent.ACTION_POWER_DISCONNECTED)
        addAction(Intent.ACTION_POWER_CONNECTED)
    },
    override val channel: Channel<ChannelElement<*>> = Channel(Channel.BUFFERED),
    override val trackingDatabase: TrackingDatabase = TrackingDatabase.getInstance(context),
    override val dbEntityListener: DbEntityListener?
) : BaseEventsBroadcastReceiverChannelElementListener<PowerEventEntity>(context, broadcastReceiverScope),
    EventTrackerContract<PowerEventEntity> {

    override val trackerType: TrackerType = TrackerType.POWER_BATTERY_RECEIVER_TRACKER

    // Returns null for a null intent or for an action the helper does not handle, so no Element is
    // produced.
    override fun convertOrNull(intent: Intent?): Element<PowerEventEntity>? {
        return if (intent != null) {
            PowerBatteryHelper.convertToPowerEntityOrNull(appContext, intent, provideSourceOfEvent()).run {
                xLog.d("convertToPowerEntityOrNull = $this")

                this?.let { Element(it) }.also {
                    xLog.d(it.toString())
                }
            }
        } else {
            null
        }
    }

    override suspend fun saveEvent(entity: PowerEventEntity) {
        xLog.d("saveEvent $entity")

        // Listener failures are discarded without logging, and the database write below still
        // runs.
        entity.runCatching {
            xLog.d("Will notify dbEntityListener of $this")
            dbEntityListener?.onDbEntity(this)
        }

        // Stores the result of interceptEvent rather than the received entity itself. A failure is
        // logged and does not stop the notification below.
        entity.runCatching {
            trackingDatabase.powerEventDao()
                .insertOrReplace(interceptEvent(this))
                .also {
                    xLog.d("Success saving $this")
                }
        }.onFailure {
            xLog.d(it)
        }

        entity.runCatching {
            powerEventType.run {
                xLog.d("Will notify ListenerManager of $this")
                // Runs even when the database write above failed, in its own runCatching.
                ListenerManager.notifyAllPowerEventType(this)
            }
        }.onFailure {
            xLog.d("Failed to notify via listener manager: $it")
        }
    }
}
