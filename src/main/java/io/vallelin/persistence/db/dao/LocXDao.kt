package io.vallelin.persistence.db.dao

import androidx.room.Dao
import androidx.room.Query

/**
 * Location fixes with their capture data.
 */
@Dao
interface LocXDao {

    @Query("DELETE FROM locx WHERE createdAt < :time")
    fun deleteLocXEntitiesOlderThan(time: Long): Int
}
