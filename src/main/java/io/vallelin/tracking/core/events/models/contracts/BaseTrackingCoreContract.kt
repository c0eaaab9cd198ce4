package io.vallelin.tracking.core.events.models.contracts

/**
 * Marker of the models of the tracking core: events, entities and aggregations.
 */
interface BaseTrackingCoreContract
