package io.vallelin.persistence.db.dao

import androidx.room.Dao

/**
 * Geofences. No caller reads or writes them through a DAO yet.
 */
@Dao
interface GeofenceDao
