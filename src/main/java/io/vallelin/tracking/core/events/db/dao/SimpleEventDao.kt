/*
 * Room data-access layer for simple_event_entity, covering counting, loading, pruning, duration
 * tracking and per-day aggregation of named events. Most reads sort by created_at descending and
 * cap results with a limit. Per-day aggregation runs in two steps: group_concat gathers each day's
 * ids for an event name, then a GROUP BY query over those ids yields totals and summed durations,
 * and the ids are attached back onto each result. Duration is written after a row already exists
 * and is computed from its stored created_at.
 */
package io.vallelin.tracking.core.events.db.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import io.vallelin.tracking.core.events.db.entity.SimpleEventEntity
import io.vallelin.tracking.core.events.db.entity.aggregation.AggregatedEntityEvent
import io.vallelin.tracking.core.events.db.entity.aggregation.IdAggregationEntity
import io.vallelin.tracking.core.events.models.contracts.IdContract

/**
 * [SimpleEventEntity] data access object.
 *
 */
@Dao
abstract class SimpleEventDao : BaseDao<SimpleEventEntity>() {

    @Query("SELECT COUNT(*) FROM simple_event_entity")
    abstract fun countEvents(): Int

    @Query("SELECT COUNT(*) FROM simple_event_entity WHERE created_at > :createdAt")
    abstract fun countEventsOlderThan(createdAt: Long): Int

    /**
     * Both bounds are exclusive, so rows created exactly at floor or ceiling are not counted;
     * loadEventsBetweenTimes uses the same bounds.
     */
    @Query("SELECT COUNT(*) FROM simple_event_entity WHERE created_at > :floor and created_at < :ceiling and event_name = :eventName")
    abstract fun countEventsBetweenTimesForTag(eventName: String, floor: Long, ceiling: Long): Int

    @Query("SELECT COUNT(*) FROM simple_event_entity")
    abstract override fun countTotalInTable(): Int

    @Query("SELECT COUNT(id) FROM simple_event_entity WHERE event_name = :eventName")
    abstract fun countEventsForTag(eventName: String): Int

    /**
     * Groups the tag's rows by day, and HAVING keeps only the requested day's group, so the count
     * covers that single day.
     */
    @Query("SELECT COUNT(id) FROM simple_event_entity WHERE event_name = :eventName GROUP BY year_month_day HAVING year_month_day = :yearMonthDay")
    abstract fun countEventsForTagAndDay(eventName: String, yearMonthDay: String): Int

    @Query("DELETE FROM simple_event_entity")
    abstract fun clearTable()

    /**
     * Overloads the String version below: this one cuts by created_at millis, the other by
     * year_month_day compared as SQL text; both return the number of deleted rows.
     */
    @Query("DELETE FROM simple_event_entity WHERE created_at < :createdAt")
    abstract fun deleteEventsOlderThan(createdAt: Long): Int

    @Query("DELETE FROM simple_event_entity WHERE year_month_day < :yearMonthDay")
    abstract override fun deleteEventsOlderThan(yearMonthDay: String): Int

    @Query("DELETE FROM simple_event_entity WHERE id in (:ids)")
    abstract fun deleteEvents(ids: List<Long>)

    @Query("DELETE FROM simple_event_entity WHERE created_at < :time")
    abstract override fun deleteRowsCreatedAtBefore(time: Long): Int

    /**
     * Runs both queries in one transaction, so the id groups and the totals come from the same
     * data. All ids in a group share one year_month_day, so the second query normally returns one
     * AggregatedEntityEvent per group, and every returned item is given that group's ids. Example:
     * an event name with rows on two days gives two id groups and two aggregated results, each
     * carrying its own ids.
     */
    @Transaction
    open fun aggregateGroupedByYearMonthDayWithIds(eventName: String): List<AggregatedEntityEvent> {
        val list = mutableListOf<AggregatedEntityEvent>()
        aggregateIdsGroupedByYearMonthDay(eventName).forEach { idAggregation ->
            aggregateEventsGroupedByYearMonthDay(idAggregation.ids).apply {
                forEach { aggEvent -> aggEvent.ids = idAggregation.ids }
            }.also { list += it }
        }
        return list
    }

    /**
     * Reads the row and writes the duration inside one transaction, and an unknown id leaves the
     * table unchanged. Duration is currentTime minus createdAt: createdAt 1_000 and currentTime
     * 4_500 store 3_500. Because currentTime defaults to the wall clock, createdAt has to be in
     * the same millisecond epoch.
     */
    @Transaction
    open fun updateDurationWithIdAndCreatedAt(id: Long, currentTime: Long = System.currentTimeMillis()) {
        getById(id)?.let { entity ->
            currentTime.minus(entity.createdAt).also { duration ->
                updateDurationWithId(entity.id, duration)
            }
        }
    }

    /**
     * Fulfils the base contract by returning the newest limit rows from loadEvents(limit).
     */
    @Transaction
    override fun loadEventsWithLimit(limit: Long): List<IdContract> =
        loadEvents(limit)

    /**
     * Returns the number of rows updated, which is 0 when no row has that id.
     */
    @Query("UPDATE simple_event_entity SET duration_millis = :durationMillis WHERE id = :id")
    abstract fun updateDurationWithId(id: Long, durationMillis: Long): Int

    @Query("SELECT * FROM simple_event_entity WHERE id IN (:ids)")
    abstract override fun getByIds(ids: List<Long>): List<SimpleEventEntity>

    @Query("SELECT * FROM simple_event_entity WHERE id = :id LIMIT 1")
    abstract override fun getById(id: Long): SimpleEventEntity?

    @Query("SELECT * FROM simple_event_entity WHERE id in (:ids)")
    abstract fun loadEvents(ids: List<Long>): List<SimpleEventEntity>

    @Query("SELECT * FROM simple_event_entity ORDER BY created_at DESC LIMIT :limit")
    abstract fun loadEvents(limit: Long): List<SimpleEventEntity>

    @Query("SELECT * FROM simple_event_entity WHERE created_at > :createdAt LIMIT :limit")
    abstract fun loadEventsOlderThan(createdAt: Long, limit: Long): List<SimpleEventEntity>

    @Query("SELECT * FROM simple_event_entity WHERE event_name IN (:eventNames) ORDER BY created_at DESC LIMIT :limit")
    abstract fun loadEventNames(eventNames: List<String>, limit: Long): List<SimpleEventEntity>

    @Query("SELECT * FROM simple_event_entity WHERE created_at > :floor and created_at < :ceiling and event_name = :eventName ORDER BY created_at DESC LIMIT :limit")
    abstract fun loadEventsBetweenTimes(eventName: String, floor: Long, ceiling: Long, limit: Long): List<SimpleEventEntity>

    @Query("SELECT * FROM simple_event_entity WHERE event_name = :eventName ORDER BY created_at DESC LIMIT :limit")
    abstract fun loadEventsForTag(eventName: String, limit: Long): List<SimpleEventEntity>

    /**
     * Returns null when no row has this event name.
     */
    @Query("SELECT * FROM simple_event_entity WHERE event_name = :eventName ORDER BY created_at DESC LIMIT 1")
    abstract fun loadMostRecentEvent(eventName: String): SimpleEventEntity?

    @Query("SELECT sum(duration_millis) FROM simple_event_entity GROUP BY year_month_day HAVING year_month_day = :yearMonthDay")
    abstract fun durationMillisForDay(yearMonthDay: String): Long?

    @Query("SELECT sum(duration_millis) FROM simple_event_entity WHERE event_name = :eventName GROUP BY year_month_day HAVING year_month_day = :yearMonthDay")
    abstract fun durationMillisForTagAndDay(eventName: String, yearMonthDay: String): Long?

    @Query("SELECT group_concat(id,',') as ids FROM simple_event_entity WHERE event_name = :eventName GROUP BY year_month_day HAVING year_month_day = :yearMonthDay")
    abstract fun aggregateIdsInDayGroupedByYearMonthDay(eventName: String, yearMonthDay: String): IdAggregationEntity?

    @Query("SELECT group_concat(id,',') as ids FROM simple_event_entity WHERE event_name = :eventName GROUP BY year_month_day")
    abstract fun aggregateIdsGroupedByYearMonthDay(eventName: String): List<IdAggregationEntity>

    /**
     * Used by aggregateGroupedByYearMonthDayWithIds. Because event_name and unique_id are not
     * aggregated, SQLite takes their values from one row in each group.
     */
    @Query("SELECT count(id) as total, sum(duration_millis) as total_duration_millis, year_month_day, event_name, unique_id FROM simple_event_entity WHERE id in (:ids) GROUP BY year_month_day")
    abstract fun aggregateEventsGroupedByYearMonthDay(ids: List<Long>): List<AggregatedEntityEvent>

    @Query("SELECT count(id) as total, sum(duration_millis) as total_duration_millis, year_month_day, event_name as event_name,unique_id  FROM simple_event_entity WHERE event_name = :eventName GROUP BY year_month_day HAVING year_month_day = :yearMonthDay")
    abstract fun aggregateEventsForNameInDayGroupedByYearMonthDay(
        eventName: String,
        yearMonthDay: String
    ): List<AggregatedEntityEvent>

    /**
     * Single-query variant that returns the concatenated ids together with the count and summed
     * duration for each day of one event name.
     */
    @Query("SELECT group_concat(id,',') as ids, count(id) as total, sum(duration_millis) as total_duration_millis, year_month_day, event_name as event_name,unique_id  FROM simple_event_entity WHERE event_name = :eventName GROUP BY year_month_day")
    abstract fun aggregateEventsForNameGroupedByYearMonthDay(eventName: String): List<AggregatedEntityEvent>
}
