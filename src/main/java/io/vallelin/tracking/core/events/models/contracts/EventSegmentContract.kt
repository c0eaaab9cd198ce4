package io.vallelin.tracking.core.events.models.contracts

/**
 * An event that lasts from a start to an end time.
 */
interface EventSegmentContract : EventContract {
    var startTime: Long
    var endTime: Long
}
