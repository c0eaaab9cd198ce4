/*
 * Room entity for one wifi inventory item, adding ssid and mac to the shared inventory fields; the
 * ssid index serves the WifiDao ssid lookups.
 */
package com.seltetro.sdk;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.Index;
import android.support.annotation.NonNull;

@Entity(tableName = "wifi_inventory", indices = @Index("ssid"))
public class WifiEntity extends InventoryEntity {

  @ColumnInfo(name = "ssid")
  public String mSSid;

  @ColumnInfo(name = "mac")
  public String mMac;

  public WifiEntity() {
  }

  /**
   * Room ignores this constructor and uses the no-argument one; this one copies ssid and mac from
   * a nearby item DTO.
   */
  @Ignore
  public WifiEntity(@NonNull NearbyItemDto dto) {
    super(dto);
    mSSid = dto.ssid;
    mMac = dto.mac;
  }

  public String getMac() {
    return mMac;
  }

  public String getSSid() {
    return mSSid;
  }

  public void setMac(String mac) {
    mMac = mac;
  }

  public void setSSid(String ssid) {
    mSSid = ssid;
  }
}
