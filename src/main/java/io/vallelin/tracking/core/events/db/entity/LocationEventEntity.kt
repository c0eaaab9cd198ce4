/*
 * Defines the Room table row for a location event. Each property is mapped to a column and to a
 * Gson JSON key with the same name, so the stored row and its serialized form match. The class
 * overrides the properties of Event.LocationEventObj.LocationEvent, so these rows can be handled
 * as that event type.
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
 * The unique index on latitude, longitude and loc_time makes a second row with the same three
 * values fail to insert, unless the insert's conflict strategy ignores or replaces it.
 */
@Entity(
        tableName = LocationEventEntity.TABLE_NAME,
        indices = [
                Index("created_at"),
                Index(value = ["created_at", "event_name"]),
                Index("duration_millis"),
                Index(value = [LocationEventEntity.LATITUDE, LocationEventEntity.LONGITUDE, LocationEventEntity.LOC_TIME], unique = true)
        ])
/**
 * yearMonthDay is computed from createdAt only once, at construction, so assigning createdAt later
 * leaves it unchanged. An id of 0 lets Room generate a key on insert. The -1 defaults remain
 * whenever a caller passes no value for those fields.
 */
data class LocationEventEntity @JvmOverloads constructor(
        @SerializedName("created_at")
        @ColumnInfo(name = "created_at")
        override var createdAt: Long = System.currentTimeMillis(),

        @SerializedName("event_name")
        @ColumnInfo(name = "event_name")
        override var eventName: String = "",

        @SerializedName("duration_millis")
        @ColumnInfo(name = "duration_millis")
        override var durationMillis: Long = -1L,

        @SerializedName("year_month_day")
        @ColumnInfo(name = "year_month_day")
        override var yearMonthDay: String = DateUtils.formatYearMonthDay(createdAt),

        @SerializedName("total")
        @ColumnInfo(name = "total")
        override var total: Int = 1,

        @SerializedName("id")
        @ColumnInfo(name = "id")
        @PrimaryKey(autoGenerate = true)
        override var id: Long = 0,

        @SerializedName(LOC_TIME)
        @ColumnInfo(name = LOC_TIME)
        override var locTime: Long = -1L,

        @SerializedName(SPEED)
        @ColumnInfo(name = SPEED)
        override var speed: Float = -1.0f,

        @SerializedName(LATITUDE)
        @ColumnInfo(name = LATITUDE)
        override var latitude: Double = -1.0,

        @SerializedName(LONGITUDE)
        @ColumnInfo(name = LONGITUDE)
        override var longitude: Double = -1.0,

        @SerializedName("unique_id")
        @ColumnInfo(name = "unique_id")
        override var uniqueId: String = "",

        @SerializedName("source")
        @ColumnInfo(name = "source")
        override var source: String = "",

        @SerializedName(PASSIVE_REQUEST)
        @ColumnInfo(name = PASSIVE_REQUEST)
        override var passiveRequest: Boolean = true
): Event.LocationEventObj.LocationEvent() {


    // These names are const so they can be used in annotation arguments, which keeps the column,
    // JSON key and index names identical.
    companion object {
        const val TABLE_NAME: String        = "location_event_entity"

        const val LOC_TIME: String          = "loc_time"
        const val SPEED: String             = "speed"
        const val LATITUDE: String          = "latitude"
        const val LONGITUDE: String         = "longitude"
        const val PASSIVE_REQUEST: String   = "passive_request"
    }
}
