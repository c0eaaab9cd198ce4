/*
 * Defines the Room table row for power and battery events, which Gson can also serialize because
 * each JSON key matches its column name. Every constructor parameter has a default, so `createdAt`
 * falls back to the current time and `yearMonthDay` is derived from it. `durationMillis` and
 * `batteryPercentage` default to -1. The indices serve lookups by time, by time plus event name
 * and power type, and by duration.
 */
package io.vallelin.tracking.core.events.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.google.gson.annotations.SerializedName
import io.vallelin.tracking.core.events.db.converters.BatteryEventTypeConverter
import io.vallelin.tracking.core.events.db.converters.PowerEventTypeConverter
import io.vallelin.tracking.core.events.models.types.BatteryEventType
import io.vallelin.tracking.core.events.models.types.Event
import io.vallelin.tracking.core.events.models.types.EventName
import io.vallelin.tracking.core.events.models.types.PowerEventType
import io.vallelin.utils.core.time.DateUtils

/**
 * @desc Android entity for [TABLE_NAME] table that stores [Event.PowerEventObj.PowerEvent] type
 *
 * Android Entity, represented by a table of the same name that stores their respective values
 * based on the data class fields and their row values.
 *
 */

@Entity(
    tableName = PowerEventEntity.TABLE_NAME,
    indices = [
        Index(value = ["created_at"]),
        Index(value = ["created_at", "event_name", "power_event_type"]),
        Index(value = ["duration_millis"])
    ]
)

/**
 * Registers these converters for every field of this entity, which is how the `powerEventType` and
 * `batteryEventType` enum fields reach their columns.
 */
@TypeConverters(
    PowerEventTypeConverter::class,
    BatteryEventTypeConverter::class
)

data class PowerEventEntity @JvmOverloads constructor(

    /**
     * Power event entity columns
     */
    @SerializedName("created_at")
    @ColumnInfo(name = "created_at")
    override var createdAt: Long = System.currentTimeMillis(),
    
    @SerializedName("event_name")
    @ColumnInfo(name = "event_name")
    override var eventName: String = EventName.POWER_UPDATE.name,
    
    @SerializedName("duration_millis")
    @ColumnInfo(name = "duration_millis")
    override var durationMillis: Long = -1,
    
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

    /**
     * Power event entity specific columns
     */

    @SerializedName(BATTERY_PERCENTAGE)
    @ColumnInfo(name = BATTERY_PERCENTAGE)
    override var batteryPercentage: Int = -1,

    @SerializedName(POWER_EVENT_TYPE)
    @ColumnInfo(name = POWER_EVENT_TYPE)
    override var powerEventType: PowerEventType = PowerEventType.UNKNOWN,

    @SerializedName(BATTERY_EVENT_TYPE)
    @ColumnInfo(name = BATTERY_EVENT_TYPE)
    override var batteryEventType: BatteryEventType = BatteryEventType.UNKNOWN,

    @SerializedName("unique_id")
    @ColumnInfo(name = "unique_id")
    override var uniqueId: String = "",

    @SerializedName("source")
    @ColumnInfo(name = "source")
    override var source: String = ""

): Event.PowerEventObj.PowerEvent() {
    
    // These constants are shared by @SerializedName and @ColumnInfo so JSON keys and column names
    // cannot drift apart.
    companion object {
        
        const val BATTERY_EVENT_TYPE: String = "battery_event_type"
        const val BATTERY_PERCENTAGE: String = "battery_percentage"
        /**
         * The composite index spells this name as a literal, so renaming the constant also means
         * editing that index.
         */
        const val POWER_EVENT_TYPE: String = "power_event_type"
        const val TABLE_NAME: String = "power_event_entity"
        
    }
    
}
