/*
 * Holds a start time and an end time as two Long values.
 */
package io.vallelin.tracking.movement.lite.models

data class TimeWindow(val startTime: Long, val endTime: Long)
