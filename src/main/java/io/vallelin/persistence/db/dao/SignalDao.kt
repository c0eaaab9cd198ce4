package io.vallelin.persistence.db.dao

import androidx.room.Dao
import androidx.room.Query

/**
 * Detected signals, by the location time they were seen at.
 */
@Dao
interface SignalDao {

    @Query("DELETE FROM signal WHERE loc_at < :time")
    fun deleteSignalsOlderThan(time: Long): Int
}
