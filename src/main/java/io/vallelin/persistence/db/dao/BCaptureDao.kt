package io.vallelin.persistence.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Query

import io.vallelin.persistence.db.entity.BCaptureEntity

/**
 * Beacon captures, each tied to the location time of its batch.
 */
@Dao
interface BCaptureDao {

    @Query("SELECT COUNT(*) FROM bcapture")
    fun countBCaptures(): Int

    @Query("SELECT COUNT(*) FROM bcapture WHERE locationTime = :locationTime")
    fun countBCapturesAtTime(locationTime: Long): Int

    @Query("SELECT * FROM bcapture WHERE locationTime = :locationTime LIMIT :limit")
    fun loadBCapturesAtTime(locationTime: Long, limit: Int): List<BCaptureEntity>

    @Delete
    fun deleteAll(bCaptureEntities: List<BCaptureEntity>)
}
