/*
 * Room entity for the "work_report" table that also maps to JSON through Gson under the same names
 * as its columns. Its default dayMonthYear is formatted from the time argument only at
 * construction, so later changes to time leave it as it was.
 */
package io.vallelin.persistence.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

import com.google.gson.annotations.SerializedName

import io.vallelin.persistence.core.models.contracts.WorkReportContract
import io.vallelin.utils.core.time.DateUtils

/**
 * The composite time-and-tag index sits beside the time-only index, and duration_millis is indexed
 * on its own.
 */
@Entity(
    tableName = "work_report",
    indices = [
        Index(value = ["time"]),
        Index(value = ["time", "tag"]),
        Index(value = ["duration_millis"])
    ]
)
/**
 * An id of 0 lets Room generate the key on insert, and -1 marks durationMillis and totalSent as
 * unset.
 */
data class WorkReportEntity @JvmOverloads constructor(
    @SerializedName("time")
    @ColumnInfo(name = "time")
    override var time: Long = System.currentTimeMillis(),

    @SerializedName("tag")
    @ColumnInfo(name = "tag")
    override var tag: String = "",

    @SerializedName("id")
    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    override var id: Long = 0,

    @SerializedName("duration_millis")
    @ColumnInfo(name = "duration_millis")
    override var durationMillis: Long = -1,

    @SerializedName("day_month_year")
    @ColumnInfo(name = "day_month_year")
    override var dayMonthYear : String = DateUtils.formatDayMonthYear(time),

    @SerializedName("total_sent")
    @ColumnInfo(name = "total_sent")
    override var totalSent: Int = -1
) : WorkReportContract {

    /**
     * The copy keeps the source's id, so inserting it reuses that key unless the id is 0.
     */
    constructor(workReportContract: WorkReportContract) : this(
        workReportContract.time,
        workReportContract.tag,
        workReportContract.id,
        workReportContract.durationMillis,
        workReportContract.dayMonthYear,
        workReportContract.totalSent
    )
}
