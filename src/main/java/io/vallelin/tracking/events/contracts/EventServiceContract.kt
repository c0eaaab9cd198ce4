package io.vallelin.tracking.events.contracts

import android.content.Context

import io.vallelin.tracking.core.events.db.entity.SimpleEventEntity
import io.vallelin.tracking.events.trackers.TrackerManager
import io.vallelin.tracking.persistence.db.TrackingDatabase

/**
 * The event service: its database, trackers, settings and networking.
 */
interface EventServiceContract {

    val appContext: Context
    val trackingDatabase: TrackingDatabase
    val eventNetworkingContract: EventNetworkingContract
    var trackerManager: TrackerManager
    var eventServiceSettings: EventServiceSettingsContract

    fun insertEventEntities(context: Context, vararg eventEntity: SimpleEventEntity)

    fun reinitialize(eventServiceSettingsContract: EventServiceSettingsContract): EventServiceContract

    fun sendSimpleEventEntities(simpleEventEntities: List<SimpleEventEntity>, deleteAfterSuccessfulSend: Boolean)

    fun init(eventServiceSettingsContract: EventServiceSettingsContract): EventServiceContract
}
