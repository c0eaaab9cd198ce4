package io.vallelin.persistence.db.dao

import androidx.room.Dao

/**
 * Activity recognition results. No caller reads or writes them through a DAO yet.
 */
@Dao
interface ActivityRecognitionDao
