package io.vallelin.tracking.core.events.db.dao

/**
 * The base dao for the event tables.
 */
abstract class BaseDao<ENTITY> : DaoContract<ENTITY> {

    abstract fun countTotalInTable(): Int
    /**
     * Both deletes return the number of rows removed.
     */
    abstract fun deleteEventsOlderThan(yearMonthDay: String): Int
    abstract fun deleteRowsCreatedAtBefore(time: Long): Int
}
