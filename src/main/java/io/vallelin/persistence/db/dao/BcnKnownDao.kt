package io.vallelin.persistence.db.dao

import androidx.room.Dao
import androidx.room.Query

/**
 * Known beacons.
 */
@Dao
interface BcnKnownDao {

    @Query("DELETE FROM bcn_known WHERE updatedAt < :time")
    fun deleteAllBefore(time: Long): Int
}
