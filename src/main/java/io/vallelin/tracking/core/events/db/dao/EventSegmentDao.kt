/*
 * Room DAO for the event_segment_entity table: it reads the newest rows, fetches rows by id,
 * counts rows, deletes old ones and builds per-day aggregates. The override methods fill in
 * BaseDao's abstract members, so shared code can run them on this table.
 */
package io.vallelin.tracking.core.events.db.dao

import androidx.room.Dao
import androidx.room.Query

import io.vallelin.tracking.core.events.db.entity.EventSegmentEntity
import io.vallelin.tracking.core.events.db.entity.aggregation.AggregatedEntityEvent
import io.vallelin.tracking.core.events.db.entity.aggregation.IdAggregationEntity
import io.vallelin.tracking.core.events.models.contracts.IdContract

/**
 * A dao to query the [EventSegmentEntity] table.
 */
@Dao
abstract class EventSegmentDao : BaseDao<EventSegmentEntity>() {

    /**
     * Newest row by created_at, or null when the table is empty.
     */
    @Query("SELECT * FROM event_segment_entity ORDER BY created_at DESC LIMIT 1")
    abstract fun loadLatestEventSegment(): EventSegmentEntity?


    @Query("SELECT * FROM event_segment_entity ORDER BY created_at DESC LIMIT :limit")
    abstract fun loadEventSegments(limit: Long): List<EventSegmentEntity>

    /**
     * Returns the same newest-first rows as loadEventSegments, typed as IdContract for the base
     * class.
     */
    override fun loadEventsWithLimit(limit: Long): List<IdContract> = loadEventSegments(limit)

    /**
     * Returns one row per day among the given ids, with total as the row count and
     * total_duration_millis as the summed durations. In SQLite, event_name and unique_id come from
     * some row in that day's group.
     */
    @Query("SELECT count(id) as total,sum(duration_millis) as total_duration_millis, year_month_day, event_name as event_name, unique_id FROM event_segment_entity WHERE id in (:ids) GROUP BY year_month_day")
    abstract fun aggregateEventSegmentsGroupedByYearMonthDay(ids: List<String>): List<AggregatedEntityEvent>

    /**
     * Returns one comma-joined id string per day for the event, such as "3,5" when rows 3 and 5
     * share a day.
     */
    @Query("SELECT group_concat(id,',') as ids FROM event_segment_entity WHERE event_name = :eventName GROUP BY year_month_day")
    abstract fun aggregateIdsGroupedByYearMonthDay(eventName: String): List<IdAggregationEntity>

    /**
     * Groups by day, then keeps only yearMonthDay's group; null when that day has no rows.
     */
    @Query("SELECT group_concat(id,',') as ids FROM event_segment_entity WHERE event_name = :eventName GROUP BY year_month_day HAVING year_month_day = :yearMonthDay")
    abstract fun aggregateIdsInDayGroupedByYearMonthDay(eventName: String, yearMonthDay: String): IdAggregationEntity?

    @Query("SELECT COUNT(*) FROM event_segment_entity")
    abstract fun count(): Int

    @Query("SELECT * FROM event_segment_entity WHERE id = :id LIMIT 1")
    abstract override fun getById(id: Long): EventSegmentEntity?

    @Query("SELECT * FROM event_segment_entity WHERE id IN (:ids)")
    abstract override fun getByIds(ids: List<Long>): List<EventSegmentEntity>

    /**
     * Same query as count().
     */
    @Query("SELECT COUNT(*) FROM event_segment_entity")
    abstract override fun countTotalInTable(): Int

    /**
     * year_month_day is compared as text, so old means lexically smaller; the return value is the
     * number of deleted rows.
     */
    @Query("DELETE FROM event_segment_entity WHERE year_month_day < :yearMonthDay")
    abstract override fun deleteEventsOlderThan(yearMonthDay: String): Int

    /**
     * time must be in the same units as created_at; rows equal to time are kept.
     */
    @Query("DELETE FROM event_segment_entity WHERE created_at < :time")
    abstract override fun deleteRowsCreatedAtBefore(time: Long): Int
}
