package io.vallelin.persistence.db.dao

import androidx.room.Dao

/**
 * Activity transition results. No caller reads or writes them through a DAO yet.
 */
@Dao
interface ActivityTransitionDao
