/*
 * String keys for aggregation results, which entities use as both Gson serialized names and Room
 * column names, so each value must match the column name a query returns.
 */
package io.vallelin.tracking.core.events.models

object AggregationConstants {
    const val FIRST = "first"
    const val LAST = "last"
    const val SPEED = "speed"
    const val TOTAL = "total"
    const val TIME = "time"
    const val START = "start"
    const val END = "end"
    const val IDS = "ids"
    const val LAST_PASSIVE_REQUEST = "last_passive_request"
    const val FIRST_PASSIVE_REQUEST = "first_passive_request"
    const val BATTERY_PERCENTAGE = "battery_percentage"
    const val BATTERY_DRAIN = "battery_drain"
    const val TIME_DIFFERENCE = "time_difference"
    const val DRAIN_OVER_TIME = "drain_over_time"
    const val SPEED_DIFFERENCE = "speed_difference"
    const val ACCELERATION = "acceleration"
    const val TOTAL_DURATION_MILLIS = "total_duration_millis"
    /**
     * START_TIME and END_TIME repeat SegmentConstants' text, and SPEED and TOTAL repeat
     * EntityConstants'; each copy is still a separate constant.
     */
    const val START_TIME = "start_time"
    const val END_TIME = "end_time"
}
