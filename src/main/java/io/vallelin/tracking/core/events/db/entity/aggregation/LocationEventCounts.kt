package io.vallelin.tracking.core.events.db.entity.aggregation

import androidx.room.ColumnInfo
import androidx.room.Ignore
import com.google.gson.annotations.SerializedName
import io.vallelin.tracking.core.events.models.contracts.AggregatedSegmentContract
import io.vallelin.tracking.core.events.models.contracts.IdAggregationContract

/**
 * Event total counts
 *
 * @property uniqueId [String]
 * @property eventName [String]
 * @property startTime [Long]
 * @property endTime [Long]
 * @property passiveRequest [Boolean]
 * @property total [Int]
 * @property ids [List]
 * @constructor
 */
data class LocationEventCounts @JvmOverloads constructor(
    @SerializedName("passive_request")
    @ColumnInfo(name = "passive_request")
    var passiveRequest: Boolean,

    @SerializedName("created_at")
    @Ignore
    override var createdAt: Long = System.currentTimeMillis(),

    @SerializedName("unique_id")
    @Ignore
    override var uniqueId: String = "",

    @SerializedName("start_time")
    @ColumnInfo(name = "start_time")
    override var startTime: Long,

    @SerializedName("end_time")
    @ColumnInfo(name = "end_time")
    override var endTime: Long,

    @SerializedName("total")
    @ColumnInfo(name = "total")
    override var total: Int,

    @SerializedName("event_name")
    @Ignore
    override var eventName: String = "",

    @Ignore
    override var ids: List<Long>? = listOf()

) : AggregatedSegmentContract, IdAggregationContract
