package io.vallelin.tracking.core.events.db.dao

/**
 * Sets the contract for functionality that will allow for firing of queries
 * on the event daos directly.
 */
interface EventDaosContract {

    /**
     * AggregationDao.deleteAllEventsOlderThan takes this contract to reach the event daos.
     */
    fun aggregationDao(): AggregationDao
    /**
     * Typed as BaseDao<*>, these expose only the shared count and delete methods without a cast.
     */
    fun allDaos(): List<BaseDao<*>>
    fun appInfoEventDao(): AppInfoEventDao
    fun jobInfoDao(): JobInfoDao
    fun locationEventDao(): LocationEventDao
    fun powerEventDao(): PowerEventDao
    fun signalEventDao(): SignalEventDao
    fun simpleEventDao(): SimpleEventDao

    /**
     * Deletes all rows from all tables older than [daysAgo] days.
     * @param daysAgo Long
     */
    fun deleteAllRowsFromAllTablesOlderThanDaysAgo(daysAgo: Long)

    /**
     * Deletes all rows from all tables that are older than the provided [yearMonthDay] string.
     * @param yearMonthDay String
     */
    fun deleteAllRowsFromAllTablesOlderThanYearMonthDay(yearMonthDay: String)

    /**
     * Deletes all rows from all tables that were created
     * before the given time (as a [Long], would be used in
     * table query col 'created_at').
     * @param time Long
     */
    fun deleteAllRowsFromAllTablesWithCreatedAtBefore(time: Long)
}
