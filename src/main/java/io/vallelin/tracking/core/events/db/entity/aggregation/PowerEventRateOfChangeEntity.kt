/*
 * Holds one power rate-of-change aggregation row: a time, a battery percentage, the battery drain,
 * the time difference and the drain over that difference. Each value takes its name from one
 * constant, used both as its Gson key and as its Room column, so renaming a constant changes the
 * JSON field and the mapped column together.
 */
package io.vallelin.tracking.core.events.db.entity.aggregation

import androidx.room.ColumnInfo
import androidx.room.Ignore

import com.google.gson.annotations.SerializedName

import io.vallelin.tracking.core.events.models.AggregationConstants.BATTERY_DRAIN
import io.vallelin.tracking.core.events.models.AggregationConstants.BATTERY_PERCENTAGE
import io.vallelin.tracking.core.events.models.AggregationConstants.DRAIN_OVER_TIME
import io.vallelin.tracking.core.events.models.AggregationConstants.TIME
import io.vallelin.tracking.core.events.models.AggregationConstants.TIME_DIFFERENCE
import io.vallelin.tracking.core.events.models.EntityDefaultConstants.DEFAULT_LONG
import io.vallelin.tracking.core.events.models.types.Aggregation
import io.vallelin.tracking.core.events.models.types.AggregationName

data class PowerEventRateOfChangeEntity(
    @SerializedName(TIME)
    @ColumnInfo(name = TIME)
    var time: Long = DEFAULT_LONG,

    @SerializedName(BATTERY_PERCENTAGE)
    @ColumnInfo(name = BATTERY_PERCENTAGE)
    var batteryPercentage: Double? = null,

    @SerializedName(BATTERY_DRAIN)
    @ColumnInfo(name = BATTERY_DRAIN)
    var batteryDrain: Double? = null,

    @SerializedName(TIME_DIFFERENCE)
    @ColumnInfo(name = TIME_DIFFERENCE)
    var timeDifference: Long = DEFAULT_LONG,

    @SerializedName(DRAIN_OVER_TIME)
    @ColumnInfo(name = DRAIN_OVER_TIME)
    var drainOverTime: Double? = null,

    @Ignore
    var eventName: String = AggregationName.POWER_UPDATE_RATE_OF_CHANGE.name,

    @Ignore
    override var ids: List<Long>? = null
) : Aggregation.PowerEventRateOfChangeObj.PowerEventRateOfChange()
