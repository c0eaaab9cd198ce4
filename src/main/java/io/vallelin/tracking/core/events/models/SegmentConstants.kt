/*
 * Start and end time key names, matching AggregationConstants' text.
 */
package io.vallelin.tracking.core.events.models

object SegmentConstants {
    const val START_TIME = "start_time"
    const val END_TIME = "end_time"
}
