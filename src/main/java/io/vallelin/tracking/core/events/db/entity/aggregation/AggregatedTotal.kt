/*
 * Wraps the single total column of a count query and exposes it through TotalContract.
 */
package io.vallelin.tracking.core.events.db.entity.aggregation

import androidx.room.ColumnInfo

import io.vallelin.tracking.core.events.models.contracts.TotalContract

data class AggregatedTotal constructor(
        @ColumnInfo(name = "total") override var total : Int) : TotalContract {

    override fun toString(): String {
        return "AggregatedTotal(total=$total)"
    }
}
