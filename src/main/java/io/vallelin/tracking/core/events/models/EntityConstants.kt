/*
 * Shared column and key names for stored events; SPEED and TOTAL hold the same text as
 * AggregationConstants.
 */
package io.vallelin.tracking.core.events.models

object EntityConstants {
    const val DURATION_MILLIS = "duration_millis"
    const val EVENT_NAME = "event_name"
    const val ID = "id"
    const val SOURCE = "source"
    const val SPEED = "speed"
    const val TOTAL = "total"
    const val UNIQUE_ID = "unique_id"
    const val YEAR_MONTH_DAY = "year_month_day"
    const val CREATED_AT = "created_at"
}
