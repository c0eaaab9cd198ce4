/*
 * Reads and writes the wifi inventory through Room, joining each item with its optional state row.
 * Lookups return StoredWifi rows from a LEFT JOIN, state is saved separately, and replaceAll swaps
 * in a new inventory within one transaction.
 */
package com.seltetro.sdk;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Transaction;

import java.util.ArrayList;
import java.util.List;

/**
 * Query DAO for the {@code wifi_inventory} entity
 */
@Dao
public abstract class WifiDao {

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  public abstract void insertAll(List<WifiEntity> inventoryItems);

  /**
   * The LEFT JOIN keeps items that have no state row, and their state columns come back null.
   */
  @Query("SELECT wifi_inventory.*, wifis_state.* FROM wifi_inventory "
      + "LEFT JOIN wifis_state ON(id = inventory_id) "
      + "WHERE id = :id")
  public abstract StoredWifi findById(long id);

  @Query("SELECT wifi_inventory.*, wifis_state.* FROM wifi_inventory "
      + "LEFT JOIN wifis_state ON(id = inventory_id)")
  public abstract List<StoredWifi> findAll();

  @Query("SELECT wifi_inventory.*, wifis_state.* FROM wifi_inventory "
      + "LEFT JOIN wifis_state ON(id = inventory_id) "
      + "WHERE ssid = :ssid")
  public abstract List<StoredWifi> findBySsid(String ssid);

  /**
   * Items without a state row never match, since a null proximity_status fails the equality.
   */
  @Query("SELECT wifi_inventory.*, wifis_state.* FROM wifi_inventory "
      + "LEFT JOIN wifis_state ON(id = inventory_id) "
      + "WHERE proximity_status = :state AND ssid NOT IN(:ssids)")
  public abstract List<StoredWifi> findByProximityAndExcludedSsids(Integer state, List<String> ssids);

  @Query("SELECT wifi_inventory.*, wifis_state.* FROM wifi_inventory "
      + "LEFT JOIN wifis_state ON(id = inventory_id) "
      + "WHERE connection_status = :status")
  public abstract List<StoredWifi> findByConnectionStatus(int status);

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  public abstract void insertState(WifiState state);

  @Query("DELETE FROM wifi_inventory WHERE id NOT IN(:ids)")
  public abstract void deleteMissing(List<Long> ids);

  /**
   * An exception in either step rolls back both. Example: stored ids 1, 2, 3 and a new list of 2,
   * 4 delete 1 and 3, replace 2 and add 4.
   */
  @Transaction
  public void replaceAll(List<WifiEntity> inventory) {
    List<Long> ids = new ArrayList<>(inventory.size());
    for (WifiEntity e : inventory) {
      ids.add(e.getId());
    }
    deleteMissing(ids);
    insertAll(inventory);
  }
}
