/*
 * Maps one scanned advertising signal event to a Room table row, which Gson can also serialize
 * under the same snake_case keys as the column names. Each constructor parameter is both a column
 * and an override of a SignalEvent property. Every parameter has a default, so callers pass only
 * the fields they know. yearMonthDay is computed from createdAt when the object is built and is
 * not recomputed if createdAt is reassigned later. id starts at 0, so Room's autoGenerate assigns
 * a key on insert.
 */
package io.vallelin.tracking.core.events.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import androidx.room.TypeConverters

import com.google.gson.annotations.SerializedName

import io.vallelin.tracking.core.events.db.converters.SignalEventTypeConverter
import io.vallelin.tracking.core.events.db.converters.SignalTypeConverter
import io.vallelin.tracking.core.events.models.types.Event
import io.vallelin.tracking.core.events.models.types.SignalEventType
import io.vallelin.tracking.core.events.models.types.SignalType
import io.vallelin.utils.core.time.DateUtils

/**
 * Indices cover lookups by creation time alone, by creation time together with event name, and by
 * duration. The names listed here must match the ColumnInfo names below, or Room rejects the
 * entity at compile time.
 */
@Entity(
    tableName = SignalEventEntity.SIGNAL_EVENT_TABLE_NAME,
    indices = [
        Index(value = ["created_at"]),
        Index(value = ["created_at", "event_name"]),
        Index(value = ["duration_millis"])
    ]
)
/**
 * Declared on the entity so that Room can use these converters for the fields of this class,
 * including the signalEventType and signalType columns.
 */
@TypeConverters(SignalEventTypeConverter::class, SignalTypeConverter::class)
data class SignalEventEntity @JvmOverloads constructor(

    /** @see Event.createdAt */
    @ColumnInfo(name = "created_at")
    @SerializedName("created_at")
    override var createdAt: Long = System.currentTimeMillis(),

    /** @see Event.eventName */
    @ColumnInfo(name = "event_name")
    @SerializedName("event_name")
    override var eventName: String = "",

    /** @see Event.durationMillis */
    @ColumnInfo(name = "duration_millis")
    @SerializedName("duration_millis")
    override var durationMillis: Long = -1L,

    /** @see Event.yearMonthDay */
    @ColumnInfo(name = "year_month_day")
    @SerializedName("year_month_day")
    override var yearMonthDay: String = DateUtils.formatYearMonthDay(createdAt),

    /**
     * A human-readable name of the advertising signal.
     */
    @ColumnInfo(name = SignalEventEntity.NAME)
    @SerializedName(SignalEventEntity.NAME)
    override var name: String = "",

    /** @see SignalEvent.total */
    @ColumnInfo(name = "total")
    @SerializedName("total")
    override var total: Int = 1,

    /** @see [Event.id] */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    @SerializedName("id")
    override var id: Long = 0L,

    /**
     * Address of the advertising signal.
     */
    @ColumnInfo(name = SignalEventEntity.ADDRESS)
    @SerializedName(SignalEventEntity.ADDRESS)
    override var address: String = "",

    /** @see SignalEvent.signalEventType */
    @ColumnInfo(name = SignalEventEntity.SIGNAL_EVENT_TYPE)
    @SerializedName(SignalEventEntity.SIGNAL_EVENT_TYPE)
    override var signalEventType: SignalEventType = SignalEventType.UNKNOWN,

    /** @see SignalEvent.uniqueId */
    @ColumnInfo(name = "unique_id")
    @SerializedName("unique_id")
    override var uniqueId: String = "",

    /** @see SignalEvent.source */
    @ColumnInfo(name = "source")
    @SerializedName("source")
    override var source: String = "",

    /** @see SignalEvent.rssi */
    @ColumnInfo(name = SignalEventEntity.RSSI)
    @SerializedName(SignalEventEntity.RSSI)
    override var rssi: Int = -1,

    /** @see SignalEvent.scanTime */
    @ColumnInfo(name = SignalEventEntity.SCAN_TIME)
    @SerializedName(SignalEventEntity.SCAN_TIME)
    override var scanTime: Long = -1L,

    /** @see SignalEvent.signalType */
    @ColumnInfo(name = SignalEventEntity.SIGNAL_TYPE)
    @SerializedName(SignalEventEntity.SIGNAL_TYPE)
    override var signalType: SignalType = SignalType.UNKNOWN,

    ) : Event.SignalEventObj.SignalEvent() {

    // Each constant is used both as a ColumnInfo name and as a SerializedName key. Renaming one
    // therefore changes the database column and the JSON key together, and alters the schema Room
    // expects.
    companion object {
        const val ADDRESS: String = "address"
        const val NAME: String = "name"
        const val RSSI: String = "rssi"
        const val SCAN_TIME: String = "scan_time"
        /**
         * Used by the Entity annotation as the table name.
         */
        const val SIGNAL_EVENT_TABLE_NAME: String = "signal_event_entity"
        const val SIGNAL_EVENT_TYPE: String = "signal_event_type"
        const val SIGNAL_TYPE: String = "signal_type"
    }
}
