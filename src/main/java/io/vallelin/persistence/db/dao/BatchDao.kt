package io.vallelin.persistence.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Query

import io.vallelin.persistence.db.entity.BatchEntity

/**
 * Batches of location fixes with the beacons captured at them.
 */
@Dao
interface BatchDao {

    @Query("SELECT COUNT(*) FROM batch")
    fun countBatches(): Int

    @Query("SELECT * FROM batch WHERE time < :time ORDER BY time LIMIT :limit")
    fun loadBatchesEarlierThan(time: Long, limit: Int): List<BatchEntity>

    @Delete
    fun deleteAll(batchEntities: List<BatchEntity>)
}
