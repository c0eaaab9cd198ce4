/*
 * Specializes the interval tracker to SimpleEventEntity, saving each event through the simple
 * event DAO of the tracking database.
 */
package io.vallelin.tracking.events.trackers.base

import io.vallelin.tracking.core.events.db.entity.SimpleEventEntity
import io.vallelin.tracking.persistence.db.TrackingDatabase

abstract class BaseEventEntityIntervalTracker(
    delayIntervalMillis: Long,
    trackingDatabase: TrackingDatabase
) : BaseEventIntervalTracker<SimpleEventEntity>(delayIntervalMillis, trackingDatabase) {
    
    override suspend fun interceptEvent(event: SimpleEventEntity) = event
    
    override suspend fun saveEvent(event: SimpleEventEntity) {
        // Runs interceptEvent first, so a subclass override can change the event before it is
        // written.
        trackingDatabase.simpleEventDao().insertOrReplace(interceptEvent(event))
    }
    
}
