package com.seltetro.sdk;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Transaction;

import java.util.ArrayList;
import java.util.List;

/**
 * Query DAO for the {@code beacon_inventory} entity and its state.
 */
@Dao
public abstract class BeaconDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertAll(List<BeaconEntity> inventoryItems);

    @Query("SELECT beacon_inventory.*, beacons_state.* FROM beacon_inventory "
            + "LEFT JOIN beacons_state ON(id = inventory_id)")
    public abstract List<StoredBeacon> findAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertState(BeaconState state);

    @Query("DELETE FROM beacon_inventory WHERE id NOT IN(:ids)")
    public abstract void deleteMissing(List<Long> ids);

    /**
     * Leaves exactly the given beacons, as {@link WifiDao#replaceAll} does for Wi-Fi.
     */
    @Transaction
    public void replaceAll(List<BeaconEntity> inventory) {
        List<Long> ids = new ArrayList<>(inventory.size());
        for (BeaconEntity e : inventory) {
            ids.add(e.getId());
        }
        deleteMissing(ids);
        insertAll(inventory);
    }
}
