package io.vallelin.persistence.db.dao

import androidx.room.Dao
import androidx.room.Query

/**
 * Events of the SDK, kept like work reports.
 */
@Dao
interface EventDao {

    @Query("DELETE FROM event_entity WHERE time < :time")
    fun deleteWorkReportsOlderThan(time: Long): Int
}
