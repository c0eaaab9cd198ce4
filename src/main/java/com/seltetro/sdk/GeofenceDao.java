/*
 * Room data access for stored geofences and their per-geofence state rows. Writes replace rows
 * that conflict. syncGeofences deletes and then inserts in one transaction, so the stored
 * inventory ends up matching the list it is given. Reads left-join each inventory row with its
 * state row, so a geofence with no recorded state still comes back.
 */
package com.seltetro.sdk;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Transaction;

import java.util.ArrayList;
import java.util.List;

@Dao
public abstract class GeofenceDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertState(GeofenceState state);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertGeofences(List<GeofenceEntity> geofences);

    @Query("DELETE FROM geofence_inventory WHERE id NOT IN(:ids)")
    public abstract void deleteGeofencesNotIn(List<Long> ids);

    /**
     * Example: stored ids {1,2,3} and incoming {2,4}. Rows 1 and 3 are deleted, 2 is replaced and
     * 4 is inserted. The delete must come first, or it would remove nothing that the insert needs
     * kept. A duplicate id in the list leaves only the later copy, because REPLACE applies.
     */
    @Transaction
    public void syncGeofences(List<GeofenceEntity> geofences) {
        final List<Long> active = new ArrayList<>(geofences.size());

        for (GeofenceEntity geofence : geofences) {
            active.add(geofence.getId());
        }

        deleteGeofencesNotIn(active);

        insertGeofences(geofences);
    }

    @Query("SELECT * FROM geofence_inventory geofence " +
            "LEFT JOIN geofences_state state ON(geofence.id = state.inventory_id)")
    public abstract List<StoredGeofence> getAllGeofences();

    @Query("SELECT * FROM geofence_inventory geofence " +
            "LEFT JOIN geofences_state state ON(geofence.id = state.inventory_id) WHERE id = :id")
    public abstract StoredGeofence getGeofence(long id);
}
