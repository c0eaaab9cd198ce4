package io.vallelin.tracking.core.events.models.contracts

/**
 * A count of events between a start and an end time.
 */
interface AggregatedSegmentContract {
    var createdAt: Long
    var uniqueId: String
    var startTime: Long
    var endTime: Long
    var total: Int
    var eventName: String
}
