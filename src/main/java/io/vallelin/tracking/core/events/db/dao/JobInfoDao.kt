/*
 * Reads and prunes job_info_entity rows through Room-generated queries; the table has no sent
 * flag, and getByIds returns its rows ordered by id.
 */
package io.vallelin.tracking.core.events.db.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction

import io.vallelin.tracking.core.events.db.entity.JobInfoEntity
import io.vallelin.tracking.core.events.models.contracts.IdContract

/**
 * A dao to query the [JobInfoEntity] table.
 */
@Dao
abstract class JobInfoDao : BaseDao<JobInfoEntity>() {

    @Query("DELETE FROM job_info_entity")
    abstract fun clearTable()

    @Query("SELECT COUNT(*) FROM job_info_entity")
    abstract fun count(): Int

    @Query("SELECT * FROM job_info_entity WHERE id = :id LIMIT 1")
    abstract override fun getById(id: Long): JobInfoEntity?

    @Query("SELECT * FROM job_info_entity WHERE id IN (:ids) ORDER BY id")
    abstract override fun getByIds(ids: List<Long>): List<JobInfoEntity>

    @Query("SELECT COUNT(*) FROM job_info_entity")
    abstract override fun countTotalInTable(): Int

    /**
     * Reads, without deleting, up to limit rows whose year_month_day sorts before the given
     * string, newest first.
     */
    @Query("SELECT * FROM job_info_entity WHERE year_month_day < :yearMonthDay ORDER BY created_at DESC LIMIT :limit")
    abstract fun loadOlderThanWithLimit(
        yearMonthDay: String,
        limit: Long
    ): List<JobInfoEntity>

    /**
     * Delegates to loadWithLimit, so the contract sees the newest limit rows regardless of their
     * age.
     */
    @Transaction
    override fun loadEventsWithLimit(limit: Long): List<IdContract> = loadWithLimit(limit)

    /**
     * Returns null when the table is empty.
     */
    @Query("SELECT * FROM job_info_entity ORDER BY created_at DESC LIMIT 1")
    abstract fun loadMostRecentEntity(): JobInfoEntity?

    @Query("SELECT * FROM job_info_entity ORDER BY created_at DESC LIMIT :limit")
    abstract fun loadWithLimit(limit: Long): List<JobInfoEntity>

    /**
     * Uses the same day cutoff as loadOlderThanWithLimit, but deletes every matching row instead
     * of a capped subset.
     */
    @Query("DELETE FROM job_info_entity WHERE year_month_day < :yearMonthDay")
    abstract override fun deleteEventsOlderThan(yearMonthDay: String): Int

    /**
     * Removes rows whose created_at is below time and returns how many were deleted.
     */
    @Query("DELETE FROM job_info_entity WHERE created_at < :time")
    abstract override fun deleteRowsCreatedAtBefore(time: Long): Int
}
