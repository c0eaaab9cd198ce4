/*
 * Generic persistence operations for one entity type T: single and batch insert and delete,
 * clearing the table, counting rows, and lookup by recency or id.
 */
package io.vallelin.persistence.core.queries

interface ActivityRecognitionQueries<T> {
    fun insert(entity: T)
    fun insertAll(entityList: List<T>)
    fun delete(entity: T)
    fun deleteAll(entityList: List<T>)
    fun clearTable()
    fun countAll(): Long
    fun getMostRecent(limit: Int): List<T>
    fun getActivityRecognitionEntity(id: Long): T?
}
