/*
 * Holds the outcome of the active-network check and turns it into a database row and a scheduling
 * event. setNetworkConnectionType stores the raw ConnectivityManager type and derives the Wi-Fi
 * flag from it, so the two fields change together. toContentValues writes one column per
 * SaveableField constant. getScheduleManagerEvent maps the flag to WIFI_CONNECTED,
 * WIFI_DISCONNECTED or EMPTY.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;
import android.net.ConnectivityManager;

import androidx.annotation.NonNull;

import com.raltatia.sdk.current.common.measurements.templates.Saveable;
import com.raltatia.sdk.current.common.schedules.ScheduleManagerEvents;
import com.raltatia.sdk.current.common.utils.CommonDbUtils;
import com.raltatia.sdk.current.common.utils.DbField;

public class WifiConnectedMeasurementResult implements Saveable {
  /**
   * Null until setNetworkConnectionType is called, and null yields the EMPTY event.
   */
  public Boolean mIsWifiConnected;
  /**
   * Starts at -1, the same value the measurement stores when there is no active network.
   */
  public Integer mNetworkConnectionType = -1;

  public enum SaveableField implements DbField {
    /**
     * The number is what getVersionAdded returns, and the column name is the constant's own name.
     */
    NETWORK_CONNECTION_TYPE(3000000, Integer.class);
    
    public final Class type;
    public final int version;

    private SaveableField(int version, Class type) {
      this.type = type;
      this.version = version;
    }

    @Override
    public int getVersionAdded() {
      return this.version;
    }

    @Override
    public String getName() {
      return name();
    }

    @Override
    public Class getType() {
      return this.type;
    }
  }

  public void setNetworkConnectionType(int networkConnectionType) {
    this.mNetworkConnectionType = networkConnectionType;
    boolean wifiConnected = false;
    // Only TYPE_WIFI counts as connected. A mobile type or -1 gives false.
    if (networkConnectionType == ConnectivityManager.TYPE_WIFI) {
      wifiConnected = true;
    }
    this.mIsWifiConnected = Boolean.valueOf(wifiConnected);
  }

  @Override
  @NonNull
  public ContentValues toContentValues(@NonNull ContentValues contentValues) {
    for (SaveableField saveableField : SaveableField.values()) {
      // Any constant other than NETWORK_CONNECTION_TYPE is written as null, so a new constant also
      // needs a branch here.
      CommonDbUtils.putValue(contentValues, saveableField.getName(), saveableField == SaveableField.NETWORK_CONNECTION_TYPE ? this.mNetworkConnectionType : null);
    }
    return contentValues;
  }

  @Override
  @NonNull
  public ScheduleManagerEvents getScheduleManagerEvent() {
    Boolean wifiConnected = this.mIsWifiConnected;
    // A result that was never set returns EMPTY. After setNetworkConnectionType(TYPE_WIFI) it
    // returns WIFI_CONNECTED, and after -1 it returns WIFI_DISCONNECTED.
    return wifiConnected == null ? ScheduleManagerEvents.EMPTY : wifiConnected.booleanValue() ? ScheduleManagerEvents.WIFI_CONNECTED : ScheduleManagerEvents.WIFI_DISCONNECTED;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("WifiConnectedMeasurementResult{");
    sb.append("networkConnectionType=");
    sb.append(this.mNetworkConnectionType);
    sb.append(", wifiConnected=");
    sb.append(this.mIsWifiConnected);
    sb.append('}');
    return sb.toString();
  }
}
