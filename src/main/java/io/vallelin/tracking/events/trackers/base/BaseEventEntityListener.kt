/*
 * Specializes the event listener to SimpleEventEntity, taking a buffered channel of ChannelElement
 * values by default and saving each event through the simple event DAO.
 */
package io.vallelin.tracking.events.trackers.base

import io.vallelin.tracking.core.events.db.entity.SimpleEventEntity
import io.vallelin.tracking.persistence.db.TrackingDatabase
import io.vallelin.utils.core.coroutines.base.ChannelElement
import kotlinx.coroutines.channels.Channel

abstract class BaseEventEntityListener(
    override val channel: Channel<ChannelElement<*>> = Channel(Channel.BUFFERED),
    override val trackingDatabase: TrackingDatabase
) : BaseEventListener<SimpleEventEntity>(trackingDatabase) {
    
    override suspend fun interceptEvent(event: SimpleEventEntity) = event
    
    /**
     * interceptEvent runs before the write, so subclasses can adjust an event without overriding
     * saveEvent.
     */
    override suspend fun saveEvent(event: SimpleEventEntity) {
        trackingDatabase.simpleEventDao().insertOrReplace(interceptEvent(event))
    }
    
}
