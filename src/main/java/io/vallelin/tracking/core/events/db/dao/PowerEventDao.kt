package io.vallelin.tracking.core.events.db.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction

import io.vallelin.tracking.core.events.db.entity.PowerEventEntity
import io.vallelin.tracking.core.events.db.entity.aggregation.AggregatedEntityEvent
import io.vallelin.tracking.core.events.db.entity.aggregation.IdAggregationEntity
import io.vallelin.tracking.core.events.db.entity.aggregation.PowerEventRateOfChangeEntity
import io.vallelin.tracking.core.events.models.contracts.IdContract

@Dao
abstract class PowerEventDao : BaseDao<PowerEventEntity>() {

    /**
     * Return the total time of events (e.g. 'Screen On') to total count. Collect the [IdAggregationEntity]
     * first and load back our event by collecting the serialized id's.
     *
     * @see [aggregateIdsGroupedByYearMonthDay]
     * @see [aggregateEventsGroupedByYearMonthDay]
     */
    @Transaction
    open fun aggregateGroupedByYearMonthDayWithIds(eventName: String): List<AggregatedEntityEvent> {
        // This issues one aggregate query per day group. The output follows the order of the
        // groups, and an event name with no rows gives an empty list.
        val aggregatedEntityEvents = mutableListOf<AggregatedEntityEvent>()
        // The ids are copied onto each aggregate, because the aggregate query itself does not
        // return them.
        aggregateIdsGroupedByYearMonthDay(eventName).forEach { idAggregationEntity ->
            aggregateEventsGroupedByYearMonthDay(idAggregationEntity.ids).onEach { aggregatedEntityEvent ->
                aggregatedEntityEvent.ids = idAggregationEntity.ids
            }.also { aggregatedEntities ->
                aggregatedEntityEvents.addAll(aggregatedEntities)
            }
        }

        // The returned list is a new mutable list built in this method.
        return aggregatedEntityEvents
    }

    /**
     * Load a [List] of [IdContract] holding the most recent entries, up to [limit].
     */
    @Transaction
    public override fun loadEventsWithLimit(limit: Long): List<IdContract> = load(limit)

    /**
     * This method groups the [PowerEventEntity.id]'s by the custom type [IdAggregationEntity]. For instance,
     * if we have 93 different 'Screen off' events in the table, and it is categorized as a 1 day duration,
     * we should get 1 item back which represents a single day's worth of events. This summated data should
     * contain a [IdAggregationEntity.ids] value such as '2,5,6' etc.
     *
     * These can be collected and used to query the entities based on their unique id.
     *
     * @see [aggregateEventsGroupedByYearMonthDay]
     */
    @Query(value = "SELECT group_concat(id,',') as ids FROM power_event_entity " +
            "WHERE event_name = :eventName GROUP BY year_month_day")
    /**
     * Days with no events of that name yield no group. The ids inside each group are comma-joined,
     * and SQLite does not guarantee their order.
     */
    abstract fun aggregateIdsGroupedByYearMonthDay(eventName: String): List<IdAggregationEntity>

    /**
     * Load the events which match the specified [ids].
     */
    @Query(
        value = "SELECT count(id) as total, " +
                "sum(duration_millis) as total_duration_millis, " +
                "year_month_day, " +
                "event_name as event_name, " +
                "unique_id FROM power_event_entity " +
                "WHERE id in (:ids) GROUP BY year_month_day"
    )
    /**
     * unique_id is not aggregated, so each group takes its value from one of the group's rows.
     */
    abstract fun aggregateEventsGroupedByYearMonthDay(ids: List<Long>): List<AggregatedEntityEvent>

    /**
     * The sum total amount of rows for this entity's table.
     */
    @Query(value = "SELECT COUNT(*) FROM power_event_entity")
    abstract fun count(): Int

    /**
     * Delete all power events.
     */
    @Query(value = "DELETE FROM power_event_entity")
    abstract fun deleteAll()

    /**
     * This method can be used to determine the average battery percentage between the specified time frame.
     *
     */
    @Query(value = "SELECT AVG(battery_percentage) FROM power_event_entity " +
            "WHERE created_at BETWEEN :startCreatedAt and :endCreatedAt AND battery_percentage > 0")
    /**
     * Rows with a percentage of 0 or below are excluded. With no remaining rows AVG is NULL, so
     * null is returned.
     */
    abstract fun getAverageBatteryPercentage(startCreatedAt: Long, endCreatedAt: Long): Float?

    /**
     * This method can be used to determine the all battery percentages between the specified time frame.
     */
    @Query(value = "SELECT battery_percentage FROM power_event_entity " +
            "WHERE created_at BETWEEN :startCreatedAt and :endCreatedAt " +
            "AND battery_percentage > 0 " +
            "ORDER BY created_at DESC")
    /**
     * Results are newest first, and values of 0 or below are excluded.
     */
    abstract fun getAllBatteryPercentages(startCreatedAt: Long, endCreatedAt: Long): List<Int>

    /**
     * Get the [PowerEventEntity] by using the [PowerEventEntity.id].
     */
    @Query(value = "SELECT * FROM power_event_entity WHERE id = :id LIMIT 1")
    abstract override fun getById(id: Long): PowerEventEntity?

    /**
     * f(x) = dy/dx = (y2-y1)/(x2-x1)
     *
     * Where    x = created_at / [timeDivisor]      y = battery_percentage
     *
     * The inner query pairs every [PowerEventEntity] with the latest earlier one. Returns the battery
     * drain over time of the most recent pair.
     */
    @Query(
        value = "\n" +
                "    SELECT  (b2 - b1) / ((t2 / CAST(:timeDivisor AS FLOAT)) - (t1 / CAST(:timeDivisor AS FLOAT)))\n" +
                "FROM (SELECT e2.battery_percentage as b2, e2.created_at as t2, e1.battery_percentage as b1, max(e1.created_at) as t1\n" +
                "      FROM power_event_entity e2\n" +
                "               INNER JOIN power_event_entity e1 on e2.created_at > e1.created_at\n" +
                "      WHERE e2.battery_percentage IS NOT NULL AND e2.battery_percentage > 0\n" +
                "        AND e1.battery_percentage IS NOT NULL AND e1.battery_percentage > 0\n" +
                "      GROUP BY 1, 2\n" +
                "      HAVING e1.created_at = max(e1.created_at)\n" +
                "      ORDER BY e1.created_at, e2.created_at) ORDER BY t2 DESC\n" +
                "    "
    )
    /**
     * The CAST forces floating-point division. Room reads only the first row, and the outer ORDER
     * BY t2 DESC makes that the most recent pair. For example, 80 at 0 then 78 at 3,600,000 with a
     * timeDivisor of 3,600,000 gives -2.0 per hour. The result is null when fewer than two events
     * have a positive percentage.
     */
    abstract fun queryDrainOverTime(timeDivisor: Long): Double?

    /**
     * f(x) = dy/dx = (y2-y1)/(x2-x1)
     *
     * Where    x = created_at / [timeDivisor]      y = battery_percentage
     *
     * The inner query pairs every [PowerEventEntity] with the latest earlier one. Returns, for each pair,
     * the battery percentage, battery drain, time difference and drain over time.
     */
    @Query(
        value = "\n" +
                "        SELECT t2                                                      as time,\n" +
                "       b2                                                      as battery_percentage,\n" +
                "       (b2 - b1)                                               as battery_drain,\n" +
                "       t2 - t1                                                 as time_difference,\n" +
                "       (b2 - b1) / ((t2 / CAST(:timeDivisor AS FLOAT)) - (t1 / CAST(:timeDivisor AS FLOAT))) as drain_over_time\n" +
                "FROM (SELECT e2.battery_percentage as b2, e2.created_at as t2, e1.battery_percentage as b1, max(e1.created_at) as t1\n" +
                "      FROM power_event_entity e2\n" +
                "               INNER JOIN power_event_entity e1 on e2.created_at > e1.created_at\n" +
                "      WHERE e2.battery_percentage IS NOT NULL AND e2.battery_percentage > 0\n" +
                "        AND e1.battery_percentage IS NOT NULL AND e1.battery_percentage > 0\n" +
                "      GROUP BY 1, 2\n" +
                "      HAVING e1.created_at = max(e1.created_at)\n" +
                "      ORDER BY e1.created_at, e2.created_at)\n" +
                "    "
    )
    /**
     * Each event with a positive percentage is paired with the latest earlier one. The earliest
     * such event has no partner and does not appear.
     */
    abstract fun queryRateOfChange(timeDivisor: Long): List<PowerEventRateOfChangeEntity>

    /**
     * Load most recent inserted [PowerEventEntity] by sorting the [PowerEventEntity.createdAt] field.
     */
    @Query(value = "SELECT * FROM power_event_entity ORDER BY created_at DESC LIMIT 1")
    abstract fun loadMostRecentInsert(): PowerEventEntity?

    /**
     * Load [PowerEventEntity]'s based on the [PowerEventEntity.createdAt] field.
     */
    @Query(value = "SELECT * FROM power_event_entity WHERE created_at BETWEEN :startCreatedAt and :endCreatedAt " +
            "ORDER BY created_at DESC LIMIT :limit")
    /**
     * The DESC ordering means the limit keeps the newest rows in the range.
     */
    abstract fun loadCreatedAtBetween(startCreatedAt: Long, endCreatedAt: Long, limit: Long):
            List<PowerEventEntity>

    /**
     * Get a small (or more appropriately containable limit, as you could exceed this) and return
     * it in the form of a [List] of [PowerEventEntity].
     */
    @Query(value = "SELECT * FROM power_event_entity ORDER BY created_at DESC LIMIT :limit")
    abstract fun load(limit: Long): List<PowerEventEntity>

    /**
     * Count the total amount of rows in the table.
     */
    @Query(value = "SELECT COUNT(*) FROM power_event_entity")
    public abstract override fun countTotalInTable(): Int

    /**
     * Delete the [PowerEventEntity] that have exceeded their age.
     */
    @Query(value = "DELETE FROM power_event_entity WHERE year_month_day < :yearMonthDay")
    public abstract override fun deleteEventsOlderThan(yearMonthDay: String): Int

    /**
     * Delete all [PowerEventEntity]s created before [time].
     */
    @Query(value = "DELETE FROM power_event_entity WHERE created_at < :time")
    public abstract override fun deleteRowsCreatedAtBefore(time: Long): Int

    /**
     * Retrieves the [PowerEventEntity]s by their [IdContract.id].
     */
    @Query("SELECT * FROM power_event_entity WHERE id IN (:ids)")
    public abstract override fun getByIds(ids: List<Long>): List<PowerEventEntity>
}
