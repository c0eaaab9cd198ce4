package io.vallelin.persistence.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey

import com.google.gson.annotations.SerializedName

import io.vallelin.persistence.core.models.contracts.SignalContract

/**
 * Data model that represents a detected signal.
 *
 * @param id a unique, auto-generated, identifier for this [SignalEntity]
 *
 * @param mac Mac Address (MAC/BSSID) of signal.
 *
 * @param name label/alias of the signal.
 *
 * @param tech signal technology.
 *
 * @param rssi received signal strength.
 *
 * @param loc_at location at time.
 *
 * @param lat latitude at time [loc_at].
 *
 * @param lng longitude at time [loc_at].
 *
 * @param start_run_time time at start of run.
 *
 * @param horizontal_accuracy horizontal accuracy of the location.
 *
 * @see SignalContract
 */
@Entity(
    tableName = "signal",
    indices = [
        Index("loc_at"),
        Index(value = ["mac", "name", "tech", "loc_at"], unique = true),
        Index("start_run_time")]
)
/**
 * The unique index on mac, name, tech and loc_at lets only one row per sighting exist. Rows left
 * at the default loc_at of -1 with equal mac, name and tech collide. An id of 0 lets Room assign
 * one on insert.
 */
data class SignalEntity @JvmOverloads constructor(

    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    override var id: Int = 0,

    @SerializedName("mac")
    @ColumnInfo(name = "mac")
    override var mac: String = "",

    @SerializedName("name")
    @ColumnInfo(name = "name")
    override var name: String = "",

    @SerializedName("tech")
    @ColumnInfo(name = "tech")
    override var tech: String = "",

    @SerializedName("rssi")
    @ColumnInfo(name = "rssi")
    override var rssi: Int = -90,

    @SerializedName("loc_at")
    @ColumnInfo(name = "loc_at")
    override var loc_at: Long = -1,

    @SerializedName("lat")
    @ColumnInfo(name = "lat")
    override var lat: Double = -1.0,

    @SerializedName("lng")
    @ColumnInfo(name = "lng")
    override var lng: Double = -1.0,

    @SerializedName("start_run_time")
    @ColumnInfo(name = "start_run_time")
    override var start_run_time: Long = -1,

    @ColumnInfo(name = "horizontal_accuracy")
    override var horizontal_accuracy: Float? = null

): SignalContract {

    /**
     * Keeps the source id, so a copy of a stored signal targets the same primary key.
     */
    constructor(signalContract: SignalContract): this(
        signalContract.id,
        signalContract.mac,
        signalContract.name,
        signalContract.tech,
        signalContract.rssi,
        signalContract.loc_at,
        signalContract.lat,
        signalContract.lng,
        signalContract.start_run_time,
        signalContract.horizontal_accuracy
    )

    /**
     * Sets loc_at on this instance and returns it so calls can be chained. Changing loc_at also
     * changes the row's unique-index key.
     */
    @Ignore
    fun setLoc_at_builder(loc_at: Long): SignalEntity {
        this.loc_at = loc_at
        return this
    }

}
