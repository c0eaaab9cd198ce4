/*
 * Records a simple event row in the tracking database, first handing the entity to a listener when
 * the event service settings provide one.
 */
package io.vallelin.tracking.events.trackers

import io.vallelin.tracking.core.events.db.entity.SimpleEventEntity
import io.vallelin.tracking.core.events.models.types.EventName
import io.vallelin.tracking.events.EventService
import io.vallelin.tracking.persistence.db.TrackingDatabase

object EventHelper {

    fun insert(
        trackingDatabase: TrackingDatabase,
        eventName: EventName,
        sourceOfEvent: String,
        eventEntity: SimpleEventEntity = SimpleEventEntity(eventName = eventName.name, source = sourceOfEvent),
    ) {
        // When no service, settings or listener exists, the listener step is skipped and the
        // insert still runs.
        EventService.getOrNull()?.eventServiceSettings?.let {
            it.dbEntityListener?.onDbEntity(eventEntity)
        }

        trackingDatabase.simpleEventDao().insertOrReplace(eventEntity)
    }
}
