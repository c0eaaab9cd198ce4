package io.vallelin.tracking.core.contracts

import io.vallelin.tracking.core.events.db.TrackingDatabaseContract

/**
 * Implementers must supply trackingDatabase and saveEvent; the event source and interception hooks
 * have defaults and may be overridden.
 */
interface EventTrackerContract<ENTITY> : TrackerContract {

    /**
     * [TrackingDatabaseContract] to use for saving a [ENTITY] of type
     * provided.
     */
    val trackingDatabase: TrackingDatabaseContract

    /**
     * Provides the source of the event; by default the name of the
     * [trackerType].
     */
    fun provideSourceOfEvent(): String = trackerType.name

    /**
     * Intercepts the given [ENTITY]; by default it is returned unchanged.
     */
    suspend fun interceptEvent(entity: ENTITY): ENTITY? = entity

    /**
     * Saves an [ENTITY] of type provided using the [TrackingDatabaseContract]
     * module.
     */
    suspend fun saveEvent(entity: ENTITY)
}
