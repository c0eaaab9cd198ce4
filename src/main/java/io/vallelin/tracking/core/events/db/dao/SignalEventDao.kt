/*
 * Room data-access layer for signal_event_entity rows, implementing the BaseDao contract with
 * table-specific SQL. Reads return rows newest-first by created_at. Pruning works either by
 * year_month_day text or by a created_at cutoff, and each returns the number of deleted rows that
 * Room reports.
 */
package io.vallelin.tracking.core.events.db.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import io.vallelin.tracking.core.events.db.entity.SignalEventEntity
import io.vallelin.tracking.core.events.models.contracts.IdContract

@Dao
abstract class SignalEventDao : BaseDao<SignalEventEntity>() {

    @Query("SELECT COUNT(*) FROM signal_event_entity")
    abstract fun count(): Int

    @Query("SELECT COUNT(*) FROM signal_event_entity")
    abstract override fun countTotalInTable(): Int

    @Query("DELETE FROM signal_event_entity")
    abstract fun deleteAll()

    /**
     * Fulfils the base contract by delegating to load, so callers of the contract get the newest
     * limit rows typed as IdContract.
     */
    @Transaction
    override fun loadEventsWithLimit(limit: Long): List<IdContract> =
        load(limit)


    @Query("SELECT * FROM signal_event_entity ORDER BY created_at DESC LIMIT :limit")
    abstract fun load(limit: Long): List<SignalEventEntity>


    @Query("SELECT * FROM signal_event_entity WHERE id IN (:ids)")
    abstract override fun getByIds(ids: List<Long>): List<SignalEventEntity>

    @Query("DELETE FROM signal_event_entity WHERE year_month_day < :yearMonthDay")
    abstract override fun deleteEventsOlderThan(yearMonthDay: String): Int

    @Query("DELETE FROM signal_event_entity WHERE created_at < :time")
    abstract override fun deleteRowsCreatedAtBefore(time: Long): Int

    @Query("SELECT * FROM signal_event_entity WHERE id = :id LIMIT 1")
    abstract override fun getById(id: Long): SignalEventEntity?

    @Query("SELECT * FROM signal_event_entity WHERE created_at BETWEEN :startCreatedAt and :endCreatedAt ORDER BY created_at DESC LIMIT :limit")
    abstract fun loadCreatedAtBetween(
        startCreatedAt: Long,
        endCreatedAt: Long,
        limit: Long
    ): List<SignalEventEntity>


    /**
     * Returns null when the table is empty; when created_at values tie, the query does not fix
     * which row is chosen.
     */
    @Query("SELECT * FROM signal_event_entity ORDER BY created_at DESC LIMIT 1")
    abstract fun loadMostRecentInsert(): SignalEventEntity?

}
