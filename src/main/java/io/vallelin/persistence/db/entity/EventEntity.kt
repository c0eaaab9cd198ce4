/*
 * Defines the Room row for the event_entity table and its Gson form, taking each column name and
 * JSON key from one companion constant, so renaming a constant changes the schema and the
 * serialized key together. Instances come from the primary constructor, whose defaults stamp the
 * current time and derive the day text from it, or from the secondary constructor, which copies
 * every EventContract field, including dayMonthYear, without recomputing it. Indices on time, on
 * time with tag, and on duration_millis support queries that filter on those columns.
 */
package io.vallelin.persistence.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

import com.google.gson.annotations.SerializedName

import io.vallelin.persistence.core.models.contracts.EventContract
import io.vallelin.utils.core.time.DateUtils

/**
 * Recorded event, stored in the [TABLE_NAME] table.
 *
 * @property time [Long]
 * @property tag [String]
 * @property durationMillis [Long]
 * @property dayMonthYear [String]
 * @property totalSent [Int]
 * @property data [String]
 * @property generic [String]
 * @property id [Long]
 */
@Entity(indices = [
    Index(EventEntity.TIME),
    Index(EventEntity.TIME, EventEntity.TAG),
    Index(EventEntity.DURATION_MILLIS)
],
tableName = EventEntity.TABLE_NAME)
/**
 * Defaults are evaluated left to right, so dayMonthYear is formatted from whatever value time
 * holds: passing time = 0 without dayMonthYear formats 0, not the clock. durationMillis and
 * totalSent default to -1, which sets them apart from real values. id comes last and, at 0, lets
 * Room generate the key on insert.
 */
data class EventEntity @JvmOverloads constructor(
                       @SerializedName(EventEntity.TIME)            @ColumnInfo(name = EventEntity.TIME)                                override var time: Long = System.currentTimeMillis(),
                       @SerializedName(EventEntity.TAG)             @ColumnInfo(name = EventEntity.TAG)                                 override var tag: String = String(),
                       @SerializedName(EventEntity.DURATION_MILLIS) @ColumnInfo(name = EventEntity.DURATION_MILLIS)                     override var durationMillis: Long = -1,
                       @SerializedName(EventEntity.DAY_MONTH_YEAR)  @ColumnInfo(name = EventEntity.DAY_MONTH_YEAR)                      override var dayMonthYear: String = DateUtils.formatDayMonthYear(time),
                       @SerializedName(EventEntity.TOTAL_SENT)      @ColumnInfo(name = EventEntity.TOTAL_SENT)                          override var totalSent: Int = -1,
                       @SerializedName(EventEntity.DATA)            @ColumnInfo(name = EventEntity.DATA)                                override var data: String = String(),
                       @SerializedName(EventEntity.GENERIC)         @ColumnInfo(name = EventEntity.GENERIC)                             override var generic: String = String(),
                       @SerializedName(EventEntity.ID)              @ColumnInfo(name = EventEntity.ID)              @PrimaryKey(autoGenerate = true)    override var id: Long = 0):
    EventContract {

    /**
     * Secondary constructor that initializes data classes member variables via a [EventContract] interface.
     *
     * @param eventContract [EventContract]
     */
    constructor(eventContract: EventContract): this(
        eventContract.time,
        eventContract.tag,
        eventContract.durationMillis,
        eventContract.dayMonthYear,
        eventContract.totalSent,
        eventContract.data,
        eventContract.generic,
        eventContract.id
    )

    companion object {
        // The @Entity annotation reads this value, so changing it renames the table that existing
        // data lives in.
        const val TABLE_NAME                    = "event_entity"

        // These have to be compile-time constants because they are used as annotation arguments.
        const val TIME                          = "time"
        const val TAG                           = "tag"
        const val DURATION_MILLIS               = "duration_millis"
        const val DAY_MONTH_YEAR                = "day_month_year"
        const val TOTAL_SENT                    = "total_sent"
        const val DATA                          = "data"
        const val GENERIC                       = "generic"
        const val ID                            = "id"

        // No annotation here refers to these values, so changing them leaves the table schema as
        // it is. Rows already stored keep the tag text they were written with.
        const val TAG_ENTERED_FOREGROUND        = "entered_foreground"
        const val TAG_ENTERED_BACKGROUND        = "entered_background"
        const val TAG_ENTERED_MEMORY            = "entered_memory"
    }
}
