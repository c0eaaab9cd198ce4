/*
 * Defines one event segment as a Room table row that Gson can also serialize, using the same
 * snake_case names for columns and JSON keys, and exposes it through EventSegmentContract. Its
 * defaults let a segment be built from little more than an event name.
 */
package io.vallelin.tracking.core.events.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import io.vallelin.tracking.core.events.models.contracts.EventSegmentContract
import io.vallelin.utils.core.time.DateUtils

/**
 * Indexes creation time, event name and day key, so queries filtering or sorting on those columns
 * can use an index.
 */
@Entity(tableName = EventSegmentEntity.EVENT_SEGMENT_ENTITY_TABLE_NAME, indices = [
    Index("created_at"),
    Index("event_name"),
    Index("year_month_day")
])
/**
 * Kotlin evaluates defaults in order, so startTime and yearMonthDay come from the given createdAt,
 * or the current time. Reassigning createdAt later does not update them. With id left at 0, Room
 * generates the key on insert.
 */
data class EventSegmentEntity(

    @SerializedName("created_at")
    @ColumnInfo(name = "created_at")
    override var createdAt: Long = System.currentTimeMillis(),

    @SerializedName("start_time")
    @ColumnInfo(name = "start_time")
    override var startTime: Long = createdAt,

    @SerializedName("end_time")
    @ColumnInfo(name = "end_time")
    override var endTime: Long = -1,

    @SerializedName("event_name")
    @ColumnInfo(name = "event_name")
    override var eventName: String = "",

    @SerializedName("duration_millis")
    @ColumnInfo(name = "duration_millis")
    override var durationMillis: Long = -1,

    @SerializedName("year_month_day")
    @ColumnInfo(name = "year_month_day")
    override var yearMonthDay: String = DateUtils.formatYearMonthDay(
        createdAt
    ),

    @SerializedName("total")
    @ColumnInfo(name = "total")
    override var total: Int = 1,

    @SerializedName("unique_id")
    @ColumnInfo(name = "unique_id")
    override var uniqueId: String = "",

    @SerializedName("id")
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    override var id: Long = 0,

    @SerializedName("source")
    @ColumnInfo(name = "source")
    override var source: String = ""

): EventSegmentContract {

    companion object {
        /**
         * Must stay a const so the Entity annotation above can use it.
         */
        const val EVENT_SEGMENT_ENTITY_TABLE_NAME = "event_segment_entity"
    }

}
