package io.vallelin.tracking.core.events.db.entity.aggregation

import androidx.room.ColumnInfo
import com.google.gson.annotations.SerializedName
import io.vallelin.tracking.core.events.models.contracts.BaseTrackingCoreContract

/**
 * @property time [Long]
 * @property acceleration [Float]
 * @property speedDifference [Double]
 * @property timeDifference [Long]
 * @property speed [Float]
 * @constructor
 */
data class LocationEventRateOfChangeEntity(

    @SerializedName("time")
    @ColumnInfo(name = "time")
    val time: Long,

    @SerializedName("speed")
    @ColumnInfo(name = "speed")
    val speed: Float,

    @SerializedName("speed_difference")
    @ColumnInfo(name = "speed_difference")
    val speedDifference: Double,

    @SerializedName("time_difference")
    @ColumnInfo(name = "time_difference")
    val timeDifference: Long,

    @SerializedName("acceleration")
    @ColumnInfo(name = "acceleration")
    val acceleration: Float

) : BaseTrackingCoreContract
