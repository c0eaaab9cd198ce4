/*
 * Turns each Wi-Fi scan-results broadcast into a WIFI_SCAN_RESULT entity wrapped in an Element.
 * The intent filter and buffered channel defaults are supplied to the broadcast-receiver base
 * class. saveEvent first hands the entity to the optional listener, then stores it in the tracking
 * database.
 */
package io.vallelin.tracking.events.trackers.wifi

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiManager

import io.vallelin.tracking.core.contracts.DbEntityListener
import io.vallelin.tracking.core.contracts.EventTrackerContract
import io.vallelin.tracking.core.events.db.entity.SimpleEventEntity
import io.vallelin.tracking.core.events.models.types.EventName
import io.vallelin.tracking.core.events.models.types.TrackerType
import io.vallelin.tracking.events.trackers.base.BaseEventsBroadcastReceiverChannelElementListener
import io.vallelin.tracking.persistence.db.TrackingDatabase
import io.vallelin.utils.core.coroutines.base.ChannelElement
import io.vallelin.utils.core.coroutines.base.Element
import io.vallelin.utils.logging.xLog

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.Channel

/**
 * Listens to [WifiManager.SCAN_RESULTS_AVAILABLE_ACTION] broadcasts on [broadcastReceiverScope]
 * and saves an event for each of them to [TrackingDatabase]
 */
class WifiScanResultsInMemTracker(
    context: Context,
    broadcastReceiverScope: CoroutineScope = GlobalScope,
    override val intentFilter: IntentFilter = IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION),
    override val channel: Channel<ChannelElement<*>> = Channel(Channel.BUFFERED),
    override val trackingDatabase: TrackingDatabase = TrackingDatabase.getInstance(context),
    override val dbEntityListener: DbEntityListener?
) : BaseEventsBroadcastReceiverChannelElementListener<SimpleEventEntity>(context, broadcastReceiverScope), EventTrackerContract<SimpleEventEntity> {

    override val trackerType: TrackerType = TrackerType.WIFI_SCAN_RESULTS_TRACKER

    /**
     * The intent, even a null one, is never read. Every broadcast yields one entity that carries
     * no scan data, only the event name and the source from provideSourceOfEvent.
     */
    override fun convertOrNull(intent: Intent?): Element<SimpleEventEntity>? {
        return SimpleEventEntity(
            eventName = EventName.WIFI_SCAN_RESULT.name,
            source = provideSourceOfEvent()
        )
            .run { Element(this) }
    }

    override suspend fun saveEvent(entity: SimpleEventEntity) {
        // The listener gets the entity as passed in, not the interceptEvent result, and any
        // failure here is dropped without logging.
        runCatching { dbEntityListener?.onDbEntity(entity) }

        // The interceptEvent result is what gets stored. An existing row with the same key is
        // replaced, and insert failures are logged, not thrown.
        runCatching { trackingDatabase.simpleEventDao().insertOrReplace(interceptEvent(entity)) }
                .onFailure { xLog.d(it) }
                .onSuccess { xLog.d("Success saving $entity") }
    }

}
