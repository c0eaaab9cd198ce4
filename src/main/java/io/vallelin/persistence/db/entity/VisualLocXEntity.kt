/*
 * Defines one row of the Room table visual_locx, which Gson can also read and write as JSON. Each
 * row holds a single location fix together with the device and network state recorded with it. The
 * class implements LocXContract, and the secondary constructor builds a row from any other
 * implementation of that contract. The JSON keys match the column names except for the two
 * tech-signal fields that are excluded from the table.
 */
package io.vallelin.persistence.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey

import com.google.gson.annotations.SerializedName

import io.vallelin.persistence.core.models.contracts.LocXContract
import io.vallelin.utils.core.time.DateUtils

/**
 * The indices on capt_at and loc_at let SQLite find and order rows by either timestamp without
 * scanning the whole table. No other column is indexed.
 */
@Entity(tableName = "visual_locx",
        indices = [Index("capt_at"),
            Index("loc_at")])
data class VisualLocXEntity @JvmOverloads constructor(@SerializedName("createdAt") @ColumnInfo(name = "createdAt")
                             override var createdAt: Long = System.currentTimeMillis(),
                            @SerializedName("day_month_year") @ColumnInfo(name = "day_month_year")
                             override var dayMonthYear: String = DateUtils.formatDayMonthYear(createdAt),
                            @SerializedName("id") @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "id")
                             override var id: Long = 0,
                            @SerializedName("lat") @ColumnInfo(name = "lat")
                             override var lat: Double = -1.0,
                            @SerializedName("lng") @ColumnInfo(name = "lng")
                             override var lng: Double = -1.0,
                            @SerializedName("alt") @ColumnInfo(name = "alt")
                             override var alt: Double? = null,
                            @SerializedName("horz_acc") @ColumnInfo(name = "horz_acc")
                             override var horz_acc: Float? = null,
                            @SerializedName("vert_acc") @ColumnInfo(name = "vert_acc")
                             override var vert_acc: Float? = null,
                            @SerializedName("hdng") @ColumnInfo(name = "hdng")
                             override var hdng: Float? = null,
                            @SerializedName("speed") @ColumnInfo(name = "speed")
                             override var speed: Float? = null,
                            @SerializedName("loc_at") @ColumnInfo(name = "loc_at")
                             override var loc_at: Long = -1L,
                            @SerializedName("capt_at") @ColumnInfo(name = "capt_at")
                             override var capt_at: Long = -1L,
                            @SerializedName("net") @ColumnInfo(name = "net")
                             override var net: String = "",
                            @SerializedName("bat") @ColumnInfo(name = "bat")
                             override var bat: Int = -1,
                            @SerializedName("source") @ColumnInfo(name = "source")
                             override var source: String = "default",
                            @SerializedName("bgrnd") @ColumnInfo(name = "bgrnd")
                             override var bgrnd: Boolean = true,
                            @SerializedName("ipv4") @ColumnInfo(name = "ipv4")
                             override var ipv4: String = "",
                            @SerializedName("ipv4_time") @ColumnInfo(name = "ipv4_time")
                             override var ipv4Time: Long = -1L,
                            @SerializedName("ipv6") @ColumnInfo(name = "ipv6")
                             override var ipv6: String = "",
                            @SerializedName("provider") @ColumnInfo(name = "provider")
                             override var provider: String = "",
                            @SerializedName("wifi_ssid") @ColumnInfo(name = "wifi_ssid")
                             override var wifi_ssid: String = "",
                            @SerializedName("wifi_bssid") @ColumnInfo(name = "wifi_bssid")
                             override var wifi_bssid: String = "",
                            @SerializedName("all_tech_signals_sent") @ColumnInfo(name = "all_tech_signals_sent")
                             override var all_tech_signals_sent: Boolean = true,
                            @SerializedName("tech_signals_gzipped")
                             override var tech_signals_gzipped: String = "",
                            @SerializedName("tech_signals")
                            @Ignore
                             override var tech_signals_gzipped_base64_string: String = "",
                            @SerializedName("tech_signals_count")
                            @Ignore
                             override var tech_signals_count: Int = 0): LocXContract {

    // Copies every contract property unchanged, including id and dayMonthYear, so nothing is
    // recomputed. A copy of a stored row therefore keeps that row's key, and inserting it targets
    // the same id rather than getting a new one. The two non-persisted tech-signal values are
    // carried over as well.
    constructor(locXContract: LocXContract): this(locXContract.createdAt,
            locXContract.dayMonthYear,
            locXContract.id,
            locXContract.lat,
            locXContract.lng,
            locXContract.alt,
            locXContract.horz_acc,
            locXContract.vert_acc,
            locXContract.hdng,
            locXContract.speed,
            locXContract.loc_at,
            locXContract.capt_at,
            locXContract.net,
            locXContract.bat,
            locXContract.source,
            locXContract.bgrnd,
            locXContract.ipv4,
            locXContract.ipv4Time,
            locXContract.ipv6,
            locXContract.provider,
            locXContract.wifi_ssid,
            locXContract.wifi_bssid,
            locXContract.all_tech_signals_sent,
            locXContract.tech_signals_gzipped,
            locXContract.tech_signals_gzipped_base64_string,
            locXContract.tech_signals_count)
}
