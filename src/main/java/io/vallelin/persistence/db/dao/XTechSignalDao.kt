package io.vallelin.persistence.db.dao

import androidx.room.Dao
import androidx.room.Query

/**
 * Signals seen by the technology scans.
 */
@Dao
interface XTechSignalDao {

    @Query("DELETE FROM tech_signal WHERE time < :time")
    fun deleteTechSignalsOlderThan(time: Long): Int
}
