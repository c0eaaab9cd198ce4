/*
 * Reads, flags and prunes app_info_event_entity rows through Room-generated queries, with a sent
 * flag marking rows that are already handled.
 */
package io.vallelin.tracking.core.events.db.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction

import io.vallelin.tracking.core.events.db.entity.AppInfoEventEntity
import io.vallelin.tracking.core.events.models.contracts.IdContract

/**
 * A dao to query the [AppInfoEventEntity] table.
 */
@Dao
abstract class AppInfoEventDao : BaseDao<AppInfoEventEntity>() {

    /**
     * Ignores limit and returns every unsent row, so the size of the result depends only on how
     * many rows are still pending.
     */
    @Transaction
    override fun loadEventsWithLimit(limit: Long): List<IdContract> = loadUnsentAppInfoEvents(false)

    @Query("SELECT * FROM app_info_event_entity WHERE sent = :sent")
    abstract fun loadUnsentAppInfoEvents(sent: Boolean = false): List<AppInfoEventEntity>

    /**
     * Returns the most recent row by created_at, or null when the table is empty.
     */
    @Query("SELECT * FROM app_info_event_entity ORDER BY created_at DESC LIMIT 1")
    abstract fun loadAppInfoEventEntity(): AppInfoEventEntity?

    @Query("SELECT * FROM app_info_event_entity ORDER BY created_at DESC LIMIT :limit")
    abstract fun loadAppInfoEventEntities(limit: Long = 1L): List<AppInfoEventEntity>

    @Query("DELETE FROM app_info_event_entity")
    abstract fun clearTable()

    /**
     * Returns the number of updated rows, which is 0 when no row has that id; sent defaults to
     * true.
     */
    @Query("UPDATE app_info_event_entity SET sent = :sent WHERE id = :id")
    abstract fun updateSent(id: Long, sent: Boolean = true): Int

    @Query("SELECT COUNT(*) FROM app_info_event_entity")
    abstract fun count(): Int

    @Query("SELECT * FROM app_info_event_entity WHERE id = :id LIMIT 1")
    abstract override fun getById(id: Long): AppInfoEventEntity?

    @Query("SELECT * FROM app_info_event_entity WHERE id IN (:ids)")
    abstract override fun getByIds(ids: List<Long>): List<AppInfoEventEntity>

    @Query("SELECT COUNT(*) FROM app_info_event_entity")
    abstract override fun countTotalInTable(): Int

    /**
     * year_month_day is compared as text, so a row is deleted when its string sorts before
     * yearMonthDay; returns the number of rows deleted.
     */
    @Query("DELETE FROM app_info_event_entity WHERE year_month_day < :yearMonthDay")
    abstract override fun deleteEventsOlderThan(yearMonthDay: String): Int

    @Query("DELETE FROM app_info_event_entity WHERE created_at < :time")
    abstract override fun deleteRowsCreatedAtBefore(time: Long): Int
}
