/*
 * Stores one tracked event as a row of the simple_event_entity Room table, with Gson keys matching
 * the column names so the same object also serializes to JSON. Its defaults make a new event
 * stamped with the current time, counted once, with a duration of -1 and an id of 0, which Room
 * replaces with a generated key on insert.
 */
package io.vallelin.tracking.core.events.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

import com.google.gson.annotations.SerializedName

import io.vallelin.tracking.core.events.models.types.Event
import io.vallelin.utils.core.time.DateUtils

/**
 * Besides the single-column indices, the pair (created_at, event_name) covers lookups that filter
 * or sort on both columns together.
 */
@Entity(tableName = SimpleEventEntity.EVENT_ENTITY_TABLE_NAME, indices = [
    (Index("created_at")),
    (Index(value = ["created_at", "event_name"])),
    (Index("duration_millis")),
    (Index("year_month_day"))])
data class SimpleEventEntity @JvmOverloads constructor(
        @SerializedName("created_at")
        @ColumnInfo(name = "created_at") override var createdAt: Long = System.currentTimeMillis(),
        @SerializedName("event_name")
        @ColumnInfo(name = "event_name") override var eventName: String = "",
        @SerializedName("duration_millis")
        @ColumnInfo(name = "duration_millis") override var durationMillis: Long = -1,
        @SerializedName("year_month_day")
        @ColumnInfo(name = "year_month_day") override var yearMonthDay: String = DateUtils.formatYearMonthDay(createdAt),
        @SerializedName("total")
        @ColumnInfo(name = "total") override var total : Int = 1,
        @PrimaryKey(autoGenerate = true)
        @SerializedName("id")
        @ColumnInfo(name = "id") override var id: Long = 0L,
        @SerializedName("unique_id")
        @ColumnInfo(name = "unique_id") override var uniqueId : String = "",
        @SerializedName("source")
        @ColumnInfo(name = "source") override var source: String = ""): Event.SimpleEventObj.SingleEvent() {


    companion object {
        const val EVENT_ENTITY_TABLE_NAME = "simple_event_entity"
    }

    override fun toString(): String {
        return "SimpleEventEntity(" +
                "createdAt=$createdAt, " +
                "eventName=$eventName, " +
                "durationMillis=$durationMillis, " +
                "yearMonthDay=$yearMonthDay, " +
                "total=$total, " +
                "id=$id, " +
                "uniqueId=$uniqueId, " +
                "source=$source)"
    }

}
