/*
 * Room-mapped start and end Long values, read from columns of the same names.
 */
package io.vallelin.tracking.core.events.db.entity.aggregation

import androidx.room.ColumnInfo

data class LocationEventEntitiesRange(

    @ColumnInfo(name = "start")
    val start: Long,

    @ColumnInfo(name = "end")
    val end: Long
)
