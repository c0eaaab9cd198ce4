/*
 * Reads, flags and prunes rows of the aggregation_entity table through Room-generated queries.
 * Rows carry a sent flag: loadUnsentEntities fetches pending rows, updateAsSent marks them, and
 * deleteSent removes them afterwards. Pruning by day can also reach the event table tied to each
 * AggregationName, through the dao that provideDao returns from the given EventDaosContract.
 */
package io.vallelin.tracking.core.events.db.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction

import io.vallelin.tracking.core.events.db.entity.AggregationEntity
import io.vallelin.tracking.core.events.models.contracts.IdContract
import io.vallelin.tracking.core.events.models.types.AggregationName

/**
 * A dao to query the [AggregationEntity] table.
 */
@Dao
abstract class AggregationDao : BaseDao<AggregationEntity>() {

    /**
     * Runs both deletes in one transaction, so the event table and the aggregation table are
     * pruned together or not at all.
     */
    @Transaction
    open fun deleteAllEventsOlderThan(
            eventDaoContract: EventDaosContract,
            aggregationName: AggregationName,
            yearMonthDay: String,
            deleteEventName: Boolean = true
    ) {
        // When deleteEventName is false, only aggregation rows are removed and the event table is
        // left untouched.
        if (deleteEventName) {
            aggregationName.eventName


                    .provideDao(eventDaoContract)


                    .deleteEventsOlderThan(yearMonthDay)
        }

        // The query has no name filter, so this removes every aggregation row before yearMonthDay,
        // not just the rows of aggregationName.
        deleteEventsOlderThan(yearMonthDay)
    }

    @Transaction
    open fun deleteAllEventsOlderThan(
            eventDaoContract: EventDaosContract,
            yearMonthDay: String,
            deleteEventName: Boolean = true
    ) {
        // Calls the per-name overload once for each AggregationName value. Old aggregation rows
        // are all gone after the first pass, so later passes delete no further aggregation rows
        // and only prune their event tables.
        for (aggregationType in AggregationName.values()) {
            deleteAllEventsOlderThan(eventDaoContract, aggregationType, yearMonthDay, deleteEventName)
        }
    }

    @Transaction
    open fun deleteSent() {
        deleteBySentStatus(true)
    }

    @Query("DELETE FROM aggregation_entity WHERE sent = :sent")
    abstract fun deleteBySentStatus(sent: Boolean)

    @Query("DELETE FROM aggregation_entity")
    abstract fun deleteAll()

    @Query("SELECT COUNT(*) FROM aggregation_entity")
    abstract fun countEvents(): Int

    /**
     * Returns the newest rows first, at most limit of them, whether sent or not;
     * loadEventsWithLimit exposes this list through the contract.
     */
    @Query("SELECT * FROM aggregation_entity ORDER BY created_at DESC LIMIT :limit")
    abstract fun loadEvents(limit: Long): List<AggregationEntity>

    override fun loadEventsWithLimit(limit: Long): List<IdContract> = loadEvents(limit)

    @Query("SELECT * FROM aggregation_entity WHERE sent = :sent ORDER BY created_At DESC LIMIT :limit")
    abstract fun loadEntitiesBySentStatus(limit: Long, sent: Boolean): List<AggregationEntity>

    @Transaction
    open fun loadUnsentEntities(limit: Long): List<AggregationEntity> = loadEntitiesBySentStatus(limit, false)

    @Query("SELECT * FROM aggregation_entity WHERE id IN (:ids)")
    abstract override fun getByIds(ids: List<Long>): List<AggregationEntity>

    @Query("SELECT * FROM aggregation_entity WHERE id = :id LIMIT 1")
    abstract override fun getById(id: Long): AggregationEntity?

    @Query("UPDATE aggregation_entity SET sent = :sent WHERE id in (:ids)")
    abstract fun updateSentStatus(ids: LongArray, sent: Boolean)

    @Transaction
    open fun updateAsSent(vararg ids: Long) = updateSentStatus(ids, sent = true)

    @Query("SELECT COUNT(*) FROM aggregation_entity")
    abstract override fun countTotalInTable(): Int

    @Query("DELETE FROM aggregation_entity WHERE year_month_day < :yearMonthDay")
    abstract override fun deleteEventsOlderThan(yearMonthDay: String): Int

    @Query("DELETE FROM aggregation_entity WHERE created_at < :time")
    abstract override fun deleteRowsCreatedAtBefore(time: Long): Int
}
