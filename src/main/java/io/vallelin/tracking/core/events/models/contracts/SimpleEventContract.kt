package io.vallelin.tracking.core.events.models.contracts

/**
 * An event that is only its name, time and duration.
 */
interface SimpleEventContract : EventContract
