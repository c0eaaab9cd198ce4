package io.vallelin.tracking.core.events.db.dao

import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy

import io.vallelin.tracking.core.events.models.contracts.IdContract

/**
 * Sets the contract for standard dao functionality, such as insertion,
 * deletion, and so on.
 */
interface DaoContract<ENTITY> {

    /**
     * Deletes the given (single) [ENTITY].
     * @param entity The [ENTITY] to be deleted.
     */
    @Delete
    fun delete(entity: ENTITY)

    /**
     * Deletes the given list of [ENTITY].
     * @param entityList The list of [ENTITY] to be deleted.
     */
    @Delete
    fun delete(entityList: List<ENTITY>)

    /**
     * Null when no row has this id.
     */
    fun getById(id: Long): ENTITY?

    fun getByIds(ids: List<Long>): List<ENTITY>

    /**
     * IGNORE skips a row whose key already exists and keeps the stored row.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertOrIgnore(entity: ENTITY)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertOrIgnore(entityList: List<ENTITY>)

    /**
     * REPLACE removes the conflicting row and inserts this one instead.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplace(entity: ENTITY)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplace(entityList: List<ENTITY>)

    /**
     * Rows come back typed as IdContract, so one caller can handle any table.
     */
    fun loadEventsWithLimit(limit: Long): List<IdContract>
}
