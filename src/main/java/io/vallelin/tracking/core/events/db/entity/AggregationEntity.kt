package io.vallelin.tracking.core.events.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import io.vallelin.tracking.core.events.models.types.Event
import io.vallelin.utils.core.time.DateUtils
import io.vallelin.utils.core.time.DateUtils.formatYearMonthDay

/**
 * Aggregated event totals, unique per event name and day.
 */
@Entity(
    indices = [
        Index("event_name"),
        Index(
            value = ["event_name", "year_month_day"],
            unique = true
        ),
        Index("total_duration_millis"),
        Index("year_month_day")
    ],
    tableName = AggregationEntity.TABLE_NAME
)
/**
 * The unique (event_name, year_month_day) index allows at most one row per name and day. A
 * duplicate insert resolves according to the insert's conflict strategy. yearMonthDay is derived
 * from createdAt only at construction; changing createdAt later leaves it as it was.
 */
data class AggregationEntity(

    /**
     * [AggregationEntity] table primary key.
     *
     * Gson serializable key: "id"
     */
    @SerializedName("id")
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    override var id: Long = 0,

    /**
     * Number of aggregated events.
     *
     * Gson serializable key: "total"
     */
    @SerializedName("total")
    @ColumnInfo(name = "total")
    override var total: Long = -1L,

    /**
     * Time in milliseconds this [AggregationEntity] was created.
     *
     * Gson serializable key: "created_at"
     */
    @SerializedName("created_at")
    @ColumnInfo(name = "created_at")
    var createdAt: Long = System.currentTimeMillis(),


    /**
     * Formatted year, month & day, by default taken from [createdAt].
     *
     * @see [DateUtils.formatYearMonthDay]
     *
     * Gson serializable key: "year_month_day"
     *
     */
    @SerializedName("year_month_day")
    @ColumnInfo(name = "year_month_day")
    override var yearMonthDay: String = formatYearMonthDay(createdAt),

    /**
     * Name of the event this [AggregationEntity] is associated with.
     *
     * Gson serializable key: "event_name"
     */
    @SerializedName("event_name")
    @ColumnInfo(name = "event_name")
    override var eventName: String = "",

    /**
     * Total duration in milliseconds of the aggregated events.
     *
     * Gson serializable key: "total_duration_millis"
     */
    @SerializedName("total_duration_millis")
    @ColumnInfo(name = "total_duration_millis")
    override var totalDurationMillis: Long =
        -1L,

    /**
     *
     * [AggregationEntity] unique identifier.
     *
     * Gson serializable key: "unique_id"
     */
    @SerializedName("unique_id")
    @ColumnInfo(name = "unique_id")
    override var uniqueId: String = "",


    /**
     * [AggregationEntity] flag for checking if it has been sent.
     *
     * Gson serializable key: "sent"
     */
    @SerializedName(SENT)
    @ColumnInfo(name = SENT)
    var sent: Boolean = false,


    /**
     * Ids of the events aggregated into this object; not stored in the table.
     */
    @Ignore
    override var ids: List<Long>? = null

) : Event.AggregationEventObj.AggregationEvent() {

    companion object {
        const val TABLE_NAME = "aggregation_entity"
        /**
         * Used for both the Gson key and the column name, so the two stay identical.
         */
        const val SENT = "sent"
    }

    /**
     * Leaves out id, createdAt and sent.
     */
    override fun toString() =
            "AggregationEntity(total=$total, yearMonthDay='$yearMonthDay', " +
                    "eventName='$eventName', totalDurationMillis=$totalDurationMillis, " +
                    "uniqueId='$uniqueId', ids=$ids)"

    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other is AggregationEntity -> {
            id == other.id &&
                    total == other.total &&
                    createdAt == other.createdAt &&
                    yearMonthDay == other.yearMonthDay &&
                    eventName == other.eventName &&
                    totalDurationMillis == other.totalDurationMillis &&
                    uniqueId == other.uniqueId &&
                    sent == other.sent &&
                    ids == other.ids

        }
        else -> false
    }

    /**
     * Uses the same fields as equals, so equal entities hash alike. Null ids add 0.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + total.hashCode()
        result = 31 * result + createdAt.hashCode()
        result = 31 * result + yearMonthDay.hashCode()
        result = 31 * result + eventName.hashCode()
        result = 31 * result + totalDurationMillis.hashCode()
        result = 31 * result + uniqueId.hashCode()
        // Maps sent to 1 or 0.
        result = 31 * result + (if (sent) 1 else 0)
        result = 31 * result + (ids?.hashCode() ?: 0)
        return result
    }

}
