package io.vallelin.tracking.core.events.db.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction

import io.vallelin.tracking.core.events.db.entity.LocationEventEntity
import io.vallelin.tracking.core.events.db.entity.aggregation.AggregatedTotal
import io.vallelin.tracking.core.events.db.entity.aggregation.LocationEventCounts
import io.vallelin.tracking.core.events.db.entity.aggregation.LocationEventEntitiesRange
import io.vallelin.tracking.core.events.db.entity.aggregation.LocationEventRange
import io.vallelin.tracking.core.events.db.entity.aggregation.LocationEventRateOfChangeEntity
import io.vallelin.tracking.core.events.models.contracts.IdContract
import io.vallelin.tracking.core.events.models.types.AggregationName
import io.vallelin.utils.core.logging.javaLog

@Dao
abstract class LocationEventDao : BaseDao<LocationEventEntity>() {

    /**
     * Calculates the acceleration between consecutive location updates (newest first), based on the
     * change in speed per second. Entries without a speed (-1.0) are skipped.
     */
    @Transaction
    open fun getAccelerationsManually(startTime: Long, endTime: Long): List<Double> {

        // The query returns the newest 100 rows in the range, and the -1.0 filter runs afterwards,
        // so fewer than 100 speeds may remain. The re-sort keeps the newest-first order that the
        // pairing below relies on.
        val locationEventEntities = loadLocTimeBetween(startTime, endTime, 100)
            .sortedByDescending { it.locTime }
            .filter { it.speed != -1.0f }

        // Each entry is paired with the next older one, so n entries give at most n - 1 values,
        // and an empty or single-entry list gives an empty result.
        return locationEventEntities.flatMapIndexed { index, locationEventEntity ->

            runCatching {
                if (index < locationEventEntities.lastIndex) {
                    val nextLocationEventEntity = locationEventEntities[index + 1]
                    // Both differences are older minus newer, so the signs cancel. For example, 10
                    // m/s at 2000 ms and 6 m/s at 0 ms give -4 / (-2000 / 1000) = 2.0.
                    val deltaSpeed = nextLocationEventEntity.speed - locationEventEntity.speed
                    val deltaMillis =
                        (nextLocationEventEntity.locTime - locationEventEntity.locTime).toDouble()
                    // This is Float divided by Double, so equal timestamps yield Infinity or NaN
                    // rather than an exception.
                    deltaSpeed / (deltaMillis / 1_000)
                } else {
                    // The oldest entry has no older neighbour, so it produces no value.
                    null
                }
            }
                .onFailure { javaLog.d("$it") }
                .getOrNull()?.let { listOf(it) } ?: listOf()
        }
    }

    /**
     * Calculates the average time in milliseconds between consecutive location updates in the specified
     * time range. Returns null when there are fewer than two updates.
     */
    @Transaction
    open fun getAvgMillisBetweenLocationUpdates(startTime: Long, endTime: Long): Double? {

        // Rows arrive newest first, so locTime[i] - locTime[i + 1] is never negative. Only the
        // newest 10,000 rows in the range are considered.
        val locEntities = loadLocTimeBetween(startTime, endTime, limit = 10_000)
        // For the last index, i + 1 is out of bounds. runCatching turns that into a failure, which
        // is dropped. For example, times 3000, 2000 and 500 give diffs 1000 and 1500, and the
        // average is 1250.0.
        val average = locEntities.flatMapIndexed { i, locationEventEntity ->
            val diff = runCatching {
                (locationEventEntity.locTime - locEntities[i + 1].locTime)
            }
            diff.getOrNull()?.let { listOf(it) } ?: listOf()
        }.average()

        // average() of an empty list is NaN, which is mapped to null.
        return if (average.isNaN()) null else average
    }

    /**
     * Counts the location events for each range returned by [getLocationEventRanges].
     *
     * @see getLocationEventRanges
     */
    @Transaction
    open fun getLocationEventCounts(): List<LocationEventCounts> =
        getLocationEventRanges().map { range ->
            val total = countTotals(range.first, range.last, range.firstPassiveLocRequest)
            // A null count is reported as -1. The timestamp is read once per range, so rows in one
            // call can carry slightly different times.
            LocationEventCounts(
                range.firstPassiveLocRequest,
                System.currentTimeMillis(),
                "",
                range.first,
                range.last,
                total?.total ?: -1,
                AggregationName.LOCATION_PASSIVE_UPDATE_COUNTS.name
            )
        }

    /**
     * Loads the [LocationEventEntity]s whose ids fall within the ranges found by
     * [getLocationEventsRangesAtFrequency] for the given frequency in Hz, sorted by id.
     */
    @Transaction
    open fun getLocationEventsAtHz(startTime: Long, endTime: Long, frequencyInHz: Int = 2):
            List<LocationEventEntity> {

        // Each pair of ids is used as an inclusive id range for the loads below.
        val locationEventRanges1 = getLocationEventsRangesAtFrequency(
            frequencyInHz = frequencyInHz,
            startTime = startTime,
            endTime = endTime
        )

        // The comparator compares only ids, so rows from overlapping ranges are kept once, and the
        // first instance loaded wins.
        val entityTreeSet = sortedSetOf<LocationEventEntity>(compareBy { it.id })
        locationEventRanges1.forEach {
            val loadData = loadEventsForIdRange(it.start, it.end)
            entityTreeSet.addAll(loadData)
        }

        // The result is ascending by id and has no duplicate ids.
        return entityTreeSet.toList()
    }

    /**
     * Returns the newest rows by created_at, up to limit.
     */
    @Transaction
    public override fun loadEventsWithLimit(limit: Long): List<IdContract> = load(limit)

    /**
     * The sum total amount of rows for this entity's table.
     */
    @Query(value = "SELECT COUNT(*) FROM location_event_entity")
    abstract fun count(): Int

    /**
     * Delete all locations.
     */
    @Query(value = "DELETE FROM location_event_entity")
    abstract fun deleteAll()

    /**
     * This method can be used to determine the average speed between the specified time frame.
     *
     */
    @Query(value = "SELECT AVG(speed) FROM location_event_entity WHERE loc_time BETWEEN :startLocTime and :endLocTime " +
            "AND speed != -1.0")
    /**
     * AVG yields NULL when no row with a known speed falls in the range, so null is returned.
     */
    abstract fun getAverageSpeedLocTimeBetween(startLocTime: Long, endLocTime: Long): Float?

    /**
     * Get the [LocationEventEntity] by using the [LocationEventEntity.id].
     */
    @Query(value = "SELECT * FROM location_event_entity WHERE id = :id LIMIT 1")
    abstract override fun getById(id: Long): LocationEventEntity?

    @Query(
        value = "SELECT min(loc_time) AS start_time,\n" +
                "       end_time,\n" +
                "       passive_request,\n" +
                "       count(1)      AS total\n" +
                "FROM (SELECT loc_time,\n" +
                "             passive_request,\n" +
                "             min(FIRST) AS end_time\n" +
                "      FROM location_event_entity,\n" +
                "           (SELECT time1      AS FIRST,\n" +
                "                   min(time2) AS LAST,\n" +
                "                   first_passive_request,\n" +
                "                   last_passive_request\n" +
                "            FROM (SELECT table2.loc_time        time2,\n" +
                "                         max(table1.loc_time)   time1,\n" +
                "                         table1.passive_request first_passive_request,\n" +
                "                         table2.passive_request last_passive_request\n" +
                "                  FROM location_event_entity table1\n" +
                "                           LEFT JOIN location_event_entity table2 ON table1.loc_time < table2.loc_time\n" +
                "                      AND table1.passive_request != table2.passive_request\n" +
                "                  GROUP BY 1) data\n" +
                "            GROUP BY 1)\n" +
                "      WHERE FIRST >= loc_time\n" +
                "        AND passive_request = first_passive_request\n" +
                "      GROUP BY 1,\n" +
                "               2)\n" +
                "GROUP BY 2,\n" +
                "         3\n"
    )
    /**
     * Room maps only the first result row into the single object, and returns null when there are
     * no rows.
     */
    abstract fun getIncomingLocationFrequency(): LocationEventCounts?

    /**
     * Finds the time ranges where the passive request flag changes between location events.
     */
    @Query(
        value = "SELECT t1 as first, first_passive_request, last_passive_request, min(t2) as last\n" +
                "FROM (\n" +
                "         SELECT t2.loc_time            t2,\n" +
                "                max(t1.loc_time)       t1,\n" +
                "                t1.passive_request first_passive_request,\n" +
                "                t2.passive_request last_passive_request\n" +
                "         FROM location_event_entity t1\n" +
                "                  INNER JOIN location_event_entity t2 ON t1.loc_time < t2.loc_time\n" +
                "             AND t1.passive_request != t2.passive_request\n" +
                "         GROUP BY 1\n" +
                "     )\n" +
                "GROUP BY 1\n"
    )
    /**
     * For each event, t1 is the latest earlier event with a different passive flag. Grouping by t1
     * with min(t2) keeps the first later event after that switch. Because the join is an INNER
     * JOIN, a table where every row has the same flag returns an empty list.
     */
    abstract fun getLocationEventRanges(): List<LocationEventRange>

    /**
     * This method will find [LocationEventEntity]'s based on a specified rate. Based on the frequency
     * requested, this will return a [LocationEventEntitiesRange] which contains the start and end id.
     *
     */
    @Query(
        value = "SELECT t1.id as 'start', t2.id as 'end'\n" +
                "FROM location_event_entity t2\n" +
                "JOIN location_event_entity t1\n" +
                "ON t2.created_at - t1.created_at = (1.0 / :frequencyInHz) * 1000.0 --time in ms.\n" +
                "WHERE t1.loc_time BETWEEN :startTime AND :endTime\n" +
                "AND t2.loc_time BETWEEN :startTime AND :endTime"
    )
    /**
     * Only pairs whose created_at differ by exactly 1000 / frequencyInHz ms match, for example
     * 500.0 at 2 Hz. A frequency of 0 divides by zero, which SQLite evaluates to NULL, so no pair
     * matches. Each returned pair is later loaded as an inclusive id range.
     */
    abstract fun getLocationEventsRangesAtFrequency(
        frequencyInHz: Int,
        startTime: Long,
        endTime: Long): List<LocationEventEntitiesRange>

    /**
     * Returns the speed, speed difference, time difference and acceleration between consecutive
     * location events with a known speed in the specified time range.
     */
    @Query(
        value = "SELECT t2 as time, s2 as speed, (s2 - s1) as speed_difference, t2 - t1 as time_difference, (s2 - s1) / ((t2/1000.0) - (t1/1000.0)) as acceleration\n" +
                "FROM(\n" +
                "            SELECT e2.speed as s2, e2.loc_time as t2, e1.speed as s1, max(e1.loc_time) as t1\n" +
                "            FROM location_event_entity e2\n" +
                "            INNER JOIN location_event_entity e1\n" +
                "            ON e2.loc_time > e1.loc_time\n" +
                "            WHERE e2.loc_time BETWEEN :startTime AND :endTime\n" +
                "            AND e2.loc_time BETWEEN :startTime AND :endTime\n" +
                "            AND e1.speed IS NOT NULL AND e1.speed != -1.0\n" +
                "            AND e2.speed IS NOT NULL AND e2.speed != -1.0\n" +
                "            GROUP BY s2, t2\n" +
                "            HAVING e1.loc_time = max(e1.loc_time)\n" +
                "            ORDER BY e1.loc_time, e2.loc_time\n" +
                "        )"
    )
    /**
     * Each event in the range is paired with the latest earlier event that has a known speed. Only
     * e2 is bounded by the range, so the earlier event may lie before startTime. Times are in ms
     * and are converted to seconds, so 4 m/s at 1000 ms then 10 m/s at 3000 ms gives 3.0.
     */
    abstract fun getLocationsRateOfChangeList(
        startTime: Long,
        endTime: Long): List<LocationEventRateOfChangeEntity>

    /**
     * Calculates the acceleration between consecutive location events with a known speed in the
     * specified time range.
     */
    @Query(
        value = "SELECT (s2 - s1) / ((t2 / 1000.0) - (t1 / 1000.0))\n" +
                "FROM (\n" +
                "         SELECT e2.speed as s2, e2.loc_time as t2, e1.speed as s1, max(e1.loc_time) as t1\n" +
                "         FROM location_event_entity e2\n" +
                "                  INNER JOIN location_event_entity e1\n" +
                "                             ON e2.loc_time > e1.loc_time\n" +
                "         WHERE e2.loc_time BETWEEN :startTime AND :endTime\n" +
                "           AND e2.loc_time BETWEEN :startTime AND :endTime\n" +
                "           AND e1.speed IS NOT NULL AND e1.speed != -1.0\n" +
                "           AND e2.speed IS NOT NULL AND e2.speed != -1.0\n" +
                "         GROUP BY s2, t2\n" +
                "         HAVING e1.loc_time = max(e1.loc_time)\n" +
                "         ORDER BY e1.loc_time, e2.loc_time DESC\n" +
                " )\n"
    )
    /**
     * This applies the same pairing as getLocationsRateOfChangeList but returns only the
     * acceleration column. The earliest qualifying event has no partner and produces no row.
     */
    abstract fun getAccelerationsSql(startTime: Long, endTime: Long): List<Double>

    /**
     * Load most recent inserted [LocationEventEntity] by sorting the [LocationEventEntity.createdAt] field.
     */
    @Query(value = "SELECT * FROM location_event_entity ORDER BY created_at DESC LIMIT 1")
    abstract fun loadMostRecentInsert(): LocationEventEntity?

    /**
     * Load [LocationEventEntity]'s based on the [LocationEventEntity.locTime] field.
     */
    @Query(value = "SELECT * FROM location_event_entity WHERE loc_time BETWEEN :startLocTime and :endLocTime " +
            "ORDER BY loc_time DESC LIMIT :limit")
    /**
     * The DESC ordering means the limit keeps the newest rows in the range. Callers rely on this
     * newest-first order.
     */
    abstract fun loadLocTimeBetween(startLocTime: Long, endLocTime: Long, limit: Int): List<LocationEventEntity>

    /**
     * Get a small (or more appropriately containable limit, as you could exceed this) and return
     * it in the form of a [List] of [LocationEventEntity].
     */
    @Query(value = "SELECT * FROM location_event_entity ORDER BY created_at DESC LIMIT :limit")
    abstract fun load(limit: Long): List<LocationEventEntity>

    /**
     * Get items which span the specified [idStart] and [idEnd]. These types of ranges can be found by
     * using [getLocationEventsRangesAtFrequency].
     *
     * @see [getLocationEventsRangesAtFrequency]
     */
    @Query(value = "SELECT * FROM location_event_entity WHERE id BETWEEN :idStart AND :idEnd")
    abstract fun loadEventsForIdRange(idStart: Long, idEnd: Long): List<LocationEventEntity>

    /**
     * Count the location events within the time range that have the given passive request flag.
     */
    @Query(value = "SELECT COUNT(*) as total FROM location_event_entity WHERE loc_time BETWEEN :startTime AND :endTime " +
            "AND passive_request = :passiveRequest")
    /**
     * Room binds the Boolean as 0 or 1 to match the stored passive_request value.
     */
    abstract fun countTotals(
        startTime: Long,
        endTime: Long,
        passiveRequest: Boolean
    ): AggregatedTotal?

    /**
     * Count the total amount of rows in the table.
     */
    @Query(value = "SELECT COUNT(*) FROM location_event_entity")
    public abstract override fun countTotalInTable(): Int

    /**
     * Delete the [LocationEventEntity] that have exceeded their age.
     */
    @Query(value = "DELETE FROM location_event_entity WHERE year_month_day < :yearMonthDay")
    public abstract override fun deleteEventsOlderThan(yearMonthDay: String): Int

    /**
     * Delete all [LocationEventEntity]s created before [time].
     */
    @Query(value = "DELETE FROM location_event_entity WHERE created_at < :time")
    public abstract override fun deleteRowsCreatedAtBefore(time: Long): Int

    /**
     * Retrieves the [LocationEventEntity]s by their [IdContract.id].
     */
    @Query("SELECT * FROM location_event_entity WHERE id IN (:ids)")
    public abstract override fun getByIds(ids: List<Long>): List<LocationEventEntity>
}
