/*
 * Aggregated event: ids and uniqueId, plus name, count, total duration and day key.
 */
package io.vallelin.tracking.core.events.models.contracts

interface AggregatedEventContract : IdAggregationContract, UniqueIdContract {
    var eventName: String
    var total: Long
    var totalDurationMillis: Long
    var yearMonthDay: String
}
