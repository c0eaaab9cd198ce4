/*
 * Holds a Room-mapped list of Long ids and merges many such rows into one list.
 */
package io.vallelin.tracking.core.events.db.entity.aggregation

import androidx.room.ColumnInfo
import androidx.room.TypeConverters
import com.google.gson.annotations.SerializedName
import io.vallelin.tracking.core.events.db.converters.LongListTypeConverters
import io.vallelin.tracking.core.events.models.contracts.BaseTrackingCoreContract

@TypeConverters(LongListTypeConverters::class)
data class IdAggregationEntity(

    @SerializedName("ids")
    @ColumnInfo(name = "ids")
    var ids: List<Long> = listOf()

) : BaseTrackingCoreContract {

}

/**
 * Keeps duplicates. For example, [[3,1],[2]] gives [1,2,3] by default, or [3,1,2] when sorted is
 * false.
 */
fun List<IdAggregationEntity>.flattenIds(sorted: Boolean = true): List<Long> {
    val list = mutableListOf<Long>()
    forEach {

        list.addAll(it.ids)

    }
    return if (sorted) list.sorted() else list
}
