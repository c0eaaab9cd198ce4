/*
 * Abstract base that holds the six aggregated-segment fields as mutable constructor properties, so
 * subclasses fulfil AggregatedSegmentContract by passing values up.
 */
package io.vallelin.tracking.core.events.db.entity.aggregation

import io.vallelin.tracking.core.events.models.contracts.AggregatedSegmentContract

abstract class BaseAggregatedSegment(
    override var createdAt: Long,
    override var uniqueId: String,
    override var startTime: Long,
    override var endTime: Long,
    override var total: Int,
    override var eventName: String
) : AggregatedSegmentContract
