package io.vallelin.persistence.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import androidx.room.TypeConverters

import com.google.gson.annotations.SerializedName

import io.vallelin.persistence.core.models.contracts.TechSignalContract
import io.vallelin.persistence.db.converters.IntTypeConverters

/**
 * Data model of a signal seen by a technology scan (Bluetooth, beacon, ...), with the device's
 * state when it was seen.
 *
 * The unique index on mac, name, time, tech, rssi and loc_at keeps one row per sighting. An id of
 * 0 lets Room assign one on insert.
 *
 * @see TechSignalContract
 */
@Entity(
    tableName = "tech_signal",
    indices = [
        Index("time"),
        Index("loc_at"),
        Index(value = ["mac", "name", "time", "tech", "rssi", "loc_at"], unique = true),
        Index("beaconType")]
)
/**
 * Room has no column type for a list of profiles; they are stored as JSON text.
 */
@TypeConverters(IntTypeConverters::class)
data class XTechSignalEntity @JvmOverloads constructor(

    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    override var id: Int = 0,

    @SerializedName("mac")
    @ColumnInfo(name = "mac")
    override var mac: String = "",

    @SerializedName("name")
    @ColumnInfo(name = "name")
    override var name: String = "",

    @SerializedName("time")
    @ColumnInfo(name = "time")
    override var time: Long = System.currentTimeMillis(),

    @SerializedName("tech")
    @ColumnInfo(name = "tech")
    override var tech: String = "",

    @SerializedName("rssi")
    @ColumnInfo(name = "rssi")
    override var rssi: Int = -90,

    @SerializedName("loc_at")
    @ColumnInfo(name = "loc_at")
    override var loc_at: Long = -1,

    @SerializedName("scan_record")
    @ColumnInfo(name = "scan_record")
    override var scanRecord: String = "",

    @SerializedName("state")
    @ColumnInfo(name = "state")
    override var state: Int = -1,

    @SerializedName("major_device_class")
    @ColumnInfo(name = "major_device_class")
    override var majorDeviceClass: Int = -1,

    @SerializedName("device_class")
    @ColumnInfo(name = "device_class")
    override var deviceClass: Int = -1,

    @SerializedName("connected_profiles")
    @ColumnInfo(name = "connected_profiles")
    override var connectedProfiles: List<Int> = listOf(),

    @SerializedName("isCharging")
    @ColumnInfo(name = "isCharging")
    override var isCharging: Boolean = false,

    @SerializedName("activity")
    @ColumnInfo(name = "activity")
    override var activity: Int = -1,

    @SerializedName("activityConfidence")
    @ColumnInfo(name = "activityConfidence")
    override var activityConfidence: Int = -1,

    @SerializedName("transitionActivity")
    @ColumnInfo(name = "transitionActivity")
    override var transitionActivity: Int = -1,

    @SerializedName("transitionType")
    @ColumnInfo(name = "transitionType")
    override var transitionType: Int = -1,

    @SerializedName("beaconType")
    @ColumnInfo(name = "beaconType")
    override var beaconType: String = ""

) : TechSignalContract
