package io.vallelin.tracking.core.events.models.contracts

/**
 * A location fix as an event: its time, speed and position, and whether a passive request gave
 * it.
 */
interface LocationEventContract : EventContract {
    var locTime: Long
    var speed: Float
    var latitude: Double
    var longitude: Double
    var passiveRequest: Boolean
}
