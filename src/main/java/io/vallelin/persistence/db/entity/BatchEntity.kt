/*
 * Maps one batch record between a Room table named "batch", JSON via Gson and the
 * BatchCapturesContract interface, with each column and JSON key named after its property. The
 * table is indexed on time alone and on time, longitude and latitude together. The nested beacons
 * list is marked @Ignore, so Room neither writes nor reads it; callers must store and reattach it
 * separately. The secondary constructor turns any contract implementation into this entity so that
 * it can be persisted.
 */
package io.vallelin.persistence.db.entity

import android.os.Build
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import io.vallelin.persistence.core.models.contracts.BatchCapturesContract
import io.vallelin.persistence.core.models.contracts.CaptureContract

/**
 * Batch entity for transport to database.
 *
 * @property id            Auto-generated primary key [(default: 0)].
 * @property provider      [(default: -1)].
 * @property time          [(default: -1)].
 * @property elapsed_realtime_nanos  Nanoseconds [(default: -1)].
 * @property latitude      [(default: 0.0)].
 * @property longitude     [(default: 0.0)].
 * @property altitude      [(default: 0.0)].
 * @property speed         [(default: 0.0)].
 * @property bearing       [(default: 0.0)].
 * @property accuracy      [(default: 0.0)].
 * @property can_transmit  [(default: false)].
 * @property model         [(default: Build.MODEL)].
 * @property sdk_version   [(default: empty)].
 * @property ad_id         [(default: -1)].
 * @property vert_acc      [(default: 0.0)].
 * @property platform      [(default: android)].
 * @property os_version    [(default: Build.VERSION.RELEASE)].
 * @property beacons       Not stored in the table [(default: empty list)].
 */
@Entity(
    tableName = "batch",
    indices = [Index(value = ["time"]),
        Index(value = ["time", "longitude", "latitude"])]
)
data class BatchEntity @JvmOverloads constructor(

    @ColumnInfo(name = "id")
    @SerializedName("id")
    @PrimaryKey(autoGenerate = true)
    override var id: Int = 0,

    @ColumnInfo(name = "provider")
    @SerializedName("provider")
    override var provider: String = "-1",

    @ColumnInfo(name = "time")
    @SerializedName("time")
    override var time: Long = -1,

    @ColumnInfo(name = "elapsed_realtime_nanos")
    @SerializedName("elapsed_realtime_nanos")
    override var elapsed_realtime_nanos: Long = -1,

    @ColumnInfo(name = "latitude")
    @SerializedName("latitude")
    override var latitude: Double = 0.0,

    @ColumnInfo(name = "longitude")
    @SerializedName("longitude")
    override var longitude: Double = 0.0,

    @ColumnInfo(name = "altitude")
    @SerializedName("altitude")
    override var altitude: Double = 0.0,

    @ColumnInfo(name = "speed")
    @SerializedName("speed")
    override var speed: Float = 0f,

    @ColumnInfo(name = "bearing")
    @SerializedName("bearing")
    override var bearing: Float = 0.0f,

    @ColumnInfo(name = "accuracy")
    @SerializedName("accuracy")
    override var accuracy: Float = 0.0f,

    @ColumnInfo(name = "can_transmit")
    @SerializedName("can_transmit")
    override var can_transmit: Boolean = false,

    @ColumnInfo(name = "model")
    @SerializedName("model")
    override var model: String = Build.MODEL ?: "",

    @ColumnInfo(name = "sdk_version")
    @SerializedName("sdk_version")
    override var sdk_version: String = "",

    @ColumnInfo(name = "ad_id")
    @SerializedName("ad_id")
    override var ad_id: String = "-1",

    @ColumnInfo(name = "vert_acc")
    @SerializedName("vert_acc")
    override var vert_acc: Float = 0.0f,

    @ColumnInfo(name = "platform")
    @SerializedName("platform")
    override var platform: String = "android",

    @ColumnInfo(name = "os_version")
    @SerializedName("os_version")
    override var os_version: String = Build.VERSION.RELEASE ?: "",

    @Ignore
    override var beacons: List<@JvmSuppressWildcards CaptureContract> = listOf()
) : BatchCapturesContract {

    // Copies every field, id included, so inserting the result reuses the source's key unless that
    // key is 0. The beacons list is passed as the same object, not copied, so changes to the
    // source's list show through this entity.
    constructor(batchCapturesContract: BatchCapturesContract) : this(
        id = batchCapturesContract.id,
        provider = batchCapturesContract.provider,
        time = batchCapturesContract.time,
        elapsed_realtime_nanos = batchCapturesContract.elapsed_realtime_nanos,
        latitude = batchCapturesContract.latitude,
        longitude = batchCapturesContract.longitude,
        altitude = batchCapturesContract.altitude,
        speed = batchCapturesContract.speed,
        bearing = batchCapturesContract.bearing,
        accuracy = batchCapturesContract.accuracy,
        can_transmit = batchCapturesContract.can_transmit,
        model = batchCapturesContract.model,
        sdk_version = batchCapturesContract.sdk_version,
        ad_id = batchCapturesContract.ad_id,
        vert_acc = batchCapturesContract.vert_acc,
        platform = batchCapturesContract.platform,
        os_version = batchCapturesContract.os_version,
        beacons = batchCapturesContract.beacons
    )
}
