/*
 * Describes one row of an aggregation query: Room fills total, day, event name, summed duration
 * and unique id from columns of those names, and Gson uses the same keys. Without @Entity it
 * defines no table of its own.
 */
package io.vallelin.tracking.core.events.db.entity.aggregation

import androidx.room.ColumnInfo
import androidx.room.Ignore

import com.google.gson.annotations.SerializedName

import io.vallelin.tracking.core.events.models.types.Aggregation

data class AggregatedEntityEvent constructor(
        @SerializedName("total")
        @ColumnInfo(name = "total") override var total: Long = -1,
        @SerializedName("year_month_day")
        @ColumnInfo(name = "year_month_day") override var yearMonthDay: String = "",
        @SerializedName("event_name")
        @ColumnInfo(name = "event_name") override var eventName: String = "",
        @SerializedName("total_duration_millis")
        @ColumnInfo(name = "total_duration_millis") override var totalDurationMillis: Long = -1,
        @SerializedName("unique_id")
        @ColumnInfo(name = "unique_id") override var uniqueId: String = "",
        @Ignore override var ids: List<Long>? = null): Aggregation.EventAggregationObj.AggregatedEventEntity() {

    override fun toString(): String {
        return "AggregatedEntityEvent(" +
                "total=$total, " +
                "yearMonthDay='$yearMonthDay', " +
                "eventName='$eventName', " +
                "totalDurationMillis=$totalDurationMillis, " +
                "unique_id='$uniqueId', " +
                "ids=$ids" +
                ")"
    }

}




/**
 * Joins every element's ids into one list, skipping elements whose ids is null: [[1, 2], null,
 * [3]] gives [1, 2, 3].
 */
fun List<AggregatedEntityEvent>.flattenIds() = mapNotNull { aggregatedEntityEvent -> aggregatedEntityEvent.ids }.flatten()
