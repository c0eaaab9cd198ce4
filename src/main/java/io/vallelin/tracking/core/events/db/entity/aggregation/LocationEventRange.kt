/*
 * Room and Gson-mapped first and last Long values, each with a passive-request flag. The two flag
 * properties use names that differ from their column and JSON keys.
 */
package io.vallelin.tracking.core.events.db.entity.aggregation

import androidx.room.ColumnInfo
import com.google.gson.annotations.SerializedName

data class LocationEventRange(

    @SerializedName("first")
    @ColumnInfo(name = "first")
    val first: Long,

    @SerializedName("last")
    @ColumnInfo(name = "last")
    val last: Long,

    @SerializedName("first_passive_request")
    @ColumnInfo(name = "first_passive_request")
    val firstPassiveLocRequest: Boolean,

    @SerializedName("last_passive_request")
    @ColumnInfo(name = "last_passive_request")
    val lastPassiveLocRequest: Boolean
)
