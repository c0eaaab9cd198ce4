/*
 * Defines one stored location fix and the device, battery and network context that goes with it,
 * as a single Room table row and, through the Gson names, as a JSON object. It can be built from
 * defaults, field by field, or from any LocXContract by copying each value across. Room persists
 * the compressed tech signals column, while the Base64 form and its count are marked ignored, so
 * they exist only in memory and in JSON and are set together through setTechSignals. Sorting a
 * list of these puts the latest loc_at first.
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
 * The unique index stops two rows from sharing the same lat, lng and loc_at, so the same fix
 * recorded twice cannot be stored twice. The two single-column indexes serve lookups and ordering
 * by capture and location time.
 */
@Entity(tableName = "locx", indices = [
    Index("capt_at"),
    Index("loc_at"),
    androidx.room.Index(value = ["lat", "lng", "loc_at"], unique = true),
])
/**
 * Default values are worked out from left to right, so dayMonthYear is formatted from whatever
 * createdAt is passed. For example, passing an older createdAt alone gives that older day, not
 * today's. An id of 0 lets Room assign the key on insert.
 */
data class LocXEntity @JvmOverloads constructor(

    @SerializedName("createdAt")
    @ColumnInfo(name = "createdAt")
    override var createdAt: Long = System.currentTimeMillis(),

    @SerializedName("day_month_year")
    @ColumnInfo(name = "day_month_year")
    override var dayMonthYear: String = DateUtils.formatDayMonthYear(createdAt),

    @SerializedName("id")
    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    override var id: Long = 0L,

    @SerializedName("lat")
    @ColumnInfo(name = "lat")
    override var lat: Double = -1.0,

    @SerializedName("lng")
    @ColumnInfo(name = "lng")
    override var lng: Double = -1.0,

    @SerializedName("alt")
    @ColumnInfo(name = "alt")
    override var alt: Double? = null,

    @SerializedName("horz_acc")
    @ColumnInfo(name = "horz_acc")
    override var horz_acc: Float? = null,

    @SerializedName("vert_acc")
    @ColumnInfo(name = "vert_acc")
    override var vert_acc: Float? = null,

    @SerializedName("hdng")
    @ColumnInfo(name = "hdng")
    override var hdng: Float? = null,

    @SerializedName("speed")
    @ColumnInfo(name = "speed")
    override var speed: Float? = null,

    @SerializedName("loc_at")
    @ColumnInfo(name = "loc_at")
    override var loc_at: Long = -1L,

    @SerializedName("capt_at")
    @ColumnInfo(name = "capt_at")
    override var capt_at: Long = -1L,

    @SerializedName("net")
    @ColumnInfo(name = "net")
    override var net: String = "",

    @SerializedName("bat")
    @ColumnInfo(name = "bat")
    override var bat: Int = -1,

    @SerializedName("source")
    @ColumnInfo(name = "source")
    override var source: String = "default",

    @SerializedName("bgrnd")
    @ColumnInfo(name = "bgrnd")
    override var bgrnd: Boolean = true,

    @SerializedName("ipv4")
    @ColumnInfo(name = "ipv4")
    override var ipv4: String = "",

    @SerializedName(IPV4_TIME_SERIALIZED_NAME)
    @ColumnInfo(name = "ipv4_time")
    override var ipv4Time: Long = -1L,

    @SerializedName("ipv6")
    @ColumnInfo(name = "ipv6")
    override var ipv6: String = "",

    @SerializedName("provider")
    @ColumnInfo(name = "provider")
    override var provider: String = "",

    @SerializedName("wifi_ssid")
    @ColumnInfo(name = "wifi_ssid")
    override var wifi_ssid: String = "",

    @SerializedName("wifi_bssid")
    @ColumnInfo(name = "wifi_bssid")
    override var wifi_bssid: String = "",

    @SerializedName("all_tech_signals_sent")
    @ColumnInfo(name = "all_tech_signals_sent")
    override var all_tech_signals_sent: Boolean = true,

    @SerializedName("tech_signals_gzipped")
    override var tech_signals_gzipped: String = "",

    @SerializedName("tech_signals")
    @Ignore
    override var tech_signals_gzipped_base64_string: String = "",

    @SerializedName("tech_signals_count")
    @Ignore
    override var tech_signals_count: Int = 0

) : io.vallelin.persistence.core.models.contracts.LocXContract, Comparable<LocXEntity> {

    companion object {
        /**
         * Kept as a constant so other code can refer to the JSON key of ipv4Time without repeating
         * the string.
         */
        const val IPV4_TIME_SERIALIZED_NAME = "ipv4_time"
    }

    // Passes on the id along with every other value, so the copy stands for the same row rather
    // than a new one.
    constructor(locXContract: io.vallelin.persistence.core.models.contracts.LocXContract) : this (
        createdAt = locXContract.createdAt,
        dayMonthYear = locXContract.dayMonthYear,
        id = locXContract.id,
        lat = locXContract.lat,
        lng = locXContract.lng,
        alt = locXContract.alt,
        horz_acc = locXContract.horz_acc,
        vert_acc = locXContract.vert_acc,
        hdng = locXContract.hdng,
        speed = locXContract.speed,
        loc_at = locXContract.loc_at,
        capt_at = locXContract.capt_at,
        net = locXContract.net,
        bat = locXContract.bat,
        source = locXContract.source,
        bgrnd = locXContract.bgrnd,
        ipv4 = locXContract.ipv4,
        ipv4Time = locXContract.ipv4Time,
        ipv6 = locXContract.ipv6,
        provider = locXContract.provider,
        wifi_ssid = locXContract.wifi_ssid,
        wifi_bssid = locXContract.wifi_bssid,
        all_tech_signals_sent = locXContract.all_tech_signals_sent,
        tech_signals_gzipped = locXContract.tech_signals_gzipped,
        tech_signals_gzipped_base64_string = locXContract.tech_signals_gzipped_base64_string,
        tech_signals_count = locXContract.tech_signals_count
    )

    // Sets the payload and its count in one call so they are not updated apart from each other.
    @Ignore
    fun setTechSignals(base64GzippedTechSignals: String, techSignalsCount: Int) {
        tech_signals_gzipped_base64_string = base64GzippedTechSignals
        tech_signals_count = techSignalsCount
    }

    // Looks only at the Base64 string and ignores tech_signals_count and the stored compressed
    // column. A count of 5 with an empty string still returns false.
    fun techSignalsNotNullNorEmpty(): Boolean {
        return tech_signals_gzipped_base64_string.isNotEmpty()
    }

    // Always the opposite of techSignalsNotNullNorEmpty. The property is a non-null String, so the
    // only case it detects is an empty string.
    fun techSignalsNullOrEmpty(): Boolean {
        return tech_signals_gzipped_base64_string.isEmpty()
    }


    /**
     * Orders by [loc_at], latest first.
     */
    override fun compareTo(other: LocXEntity) =
        if (other.loc_at < this.loc_at) -1 else if (other.loc_at == this.loc_at) 0 else 1

}
