/*
 * Holds one recorded API call as a Room table row whose fields Gson reads and writes under the
 * same names as the columns. The primary constructor fills in defaults and derives the day string
 * from the time. The second constructor copies any ApiCallContract into a row.
 */
package io.vallelin.persistence.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

import com.google.gson.annotations.SerializedName

import io.vallelin.persistence.core.models.contracts.ApiCallContract
import io.vallelin.utils.core.time.DateUtils

import kotlin.jvm.JvmOverloads

/**
 * Room creates one index for each of these four columns, so filters or sorts on endpoint, time,
 * day string or metered bytes can avoid scanning the whole table.
 */
@Entity(tableName = "apicall",
        indices = [(Index(value = ["endpoint"])),
            (Index(value = ["time"])),
            (Index(value = ["day_month_year"])),
            (Index(value = ["metered_bytes"]))])
/**
 * The dayMonthYear default is computed from the time argument at construction, so changing time
 * later leaves the day string unchanged. An id of 0 lets Room assign a new key on insert.
 */
data class ApiCallEntity @JvmOverloads constructor(
        @SerializedName("endpoint")
        @ColumnInfo(name = "endpoint")
        override var endpoint: String = "",
        @SerializedName("time")
        @ColumnInfo(name = "time")
        override var time: Long = System.currentTimeMillis(),
        @SerializedName("metered_bytes")
        @ColumnInfo(name = "metered_bytes")
        override var meteredBytes: Long = -1L,
        @SerializedName("unmetered_bytes")
        @ColumnInfo(name = "unmetered_bytes")
        override var unmeteredBytes: Long = -1L,
        @SerializedName("day_month_year")
        @ColumnInfo(name = "day_month_year")
        override var dayMonthYear: String = DateUtils.formatDayMonthYear(time),
        @SerializedName("id")
        @ColumnInfo(name = "id")
        @PrimaryKey(autoGenerate = true)
        override var id: Long = 0)
    : ApiCallContract {

    // The id is copied too, so inserting the copy reuses the source's key unless that id is 0.
    constructor(apiCallContract: ApiCallContract)
            : this(endpoint = apiCallContract.endpoint,
            time = apiCallContract.time,
            meteredBytes =  apiCallContract.meteredBytes,
            unmeteredBytes = apiCallContract.unmeteredBytes,
            dayMonthYear = apiCallContract.dayMonthYear,
            id = apiCallContract.id)

    // Prints all six properties in constructor order.
    override fun toString(): String {
        return "ApiCallEntity(endpoint=$endpoint, time=$time, meteredBytes=$meteredBytes, unmeteredBytes=$unmeteredBytes, dayMonthYear=$dayMonthYear, id=$id)"
    }

}
