/*
 * Holds whether Wi-Fi is enabled and turns it into a database row and a scheduling event. Besides
 * each per-measurement object, a lazily created static instance receives every value passed to
 * setWifiOn on any object, so it holds the latest reading. toContentValues writes one column per
 * SaveableField constant. getScheduleManagerEvent maps the flag to WIFI_ON, WIFI_OFF or EMPTY.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;

import androidx.annotation.NonNull;

import com.raltatia.sdk.current.common.measurements.templates.Saveable;
import com.raltatia.sdk.current.common.schedules.ScheduleManagerEvents;
import com.raltatia.sdk.current.common.utils.CommonDbUtils;
import com.raltatia.sdk.current.common.utils.DbField;

public class WifiOnOffMeasurementResult implements Saveable {
  /**
   * Created by getInstance on its first call, and updated by every setWifiOn call.
   */
  public static WifiOnOffMeasurementResult instance = null;
  /**
   * Null until setWifiOn runs on this object.
   */
  public Boolean mIsWifiOn;

  public enum SaveableField implements DbField {
    /**
     * The number is what getVersionAdded returns, and the column name is the constant's own name.
     */
    WIFI_ON(3009000, Boolean.class);
    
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

  public static WifiOnOffMeasurementResult getInstance() {
    // Built on the first call and returned unchanged on every later call.
    if (instance == null) {
      instance = new WifiOnOffMeasurementResult();
    }
    return instance;
  }

  public void setWifiOn(boolean wifiOn) {
    this.mIsWifiOn = Boolean.valueOf(wifiOn);
    // Mirrors the value into the static instance. When called on that instance itself, both writes
    // hit the same field.
    getInstance().mIsWifiOn = Boolean.valueOf(wifiOn);
  }

  @Override
  @NonNull
  public ContentValues toContentValues(@NonNull ContentValues contentValues) {
    for (SaveableField saveableField : SaveableField.values()) {
      // Any constant other than WIFI_ON would be written as null.
      CommonDbUtils.putValue(contentValues, saveableField.getName(), saveableField == SaveableField.WIFI_ON ? this.mIsWifiOn : null);
    }
    return contentValues;
  }

  @Override
  @NonNull
  public ScheduleManagerEvents getScheduleManagerEvent() {
    Boolean wifiOn = this.mIsWifiOn;
    // After setWifiOn(false) this returns WIFI_OFF, and an object that never had setWifiOn called
    // returns EMPTY.
    return wifiOn == null ? ScheduleManagerEvents.EMPTY : wifiOn.booleanValue() ? ScheduleManagerEvents.WIFI_ON : ScheduleManagerEvents.WIFI_OFF;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("WifiOnOffMeasurementResult{");
    sb.append("mIsWifiOn=");
    sb.append(this.mIsWifiOn);
    sb.append('}');
    return sb.toString();
  }
}
