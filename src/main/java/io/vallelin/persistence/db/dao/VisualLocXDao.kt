package io.vallelin.persistence.db.dao

import androidx.room.Dao

/**
 * Location fixes as shown to the user. No caller reads or writes them through a DAO yet.
 */
@Dao
interface VisualLocXDao
