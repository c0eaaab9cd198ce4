/*
 * Maps a query row for one event name over a span from startTime to endTime with its total, using
 * snake_case column and JSON keys.
 */
package io.vallelin.tracking.core.events.db.entity.aggregation

import androidx.room.ColumnInfo

import com.google.gson.annotations.SerializedName

/**
 * The superclass constructor gets createdAt plus fixed empty and -1 arguments, while the
 * properties overridden here hold the values actually passed.
 */
class AggregatedSegment constructor(

        @SerializedName("created_at")
        @ColumnInfo(name = "created_at") override var createdAt: Long = System.currentTimeMillis(),
        @SerializedName("unique_id")
        @ColumnInfo(name = "unique_id") override var uniqueId: String = "",
        @SerializedName("start_time")
        @ColumnInfo(name = "start_time") override var startTime: Long,
        @SerializedName("end_time")
        @ColumnInfo(name = "end_time") override var endTime: Long,
        @SerializedName("total")
        @ColumnInfo(name = "total") override var total: Int,
        @SerializedName("event_name")
        @ColumnInfo(name = "event_name") override var eventName: String) : BaseAggregatedSegment(createdAt, "", -1L, -1L, -1, "")
