/*
 * Holds three thread-safe boolean flags for location availability, each starting false, that any
 * thread can set or read without extra locking; toString prints their current values.
 */
package com.raltatia.datacollection.measurements.base;

import java.util.concurrent.atomic.AtomicBoolean;

public class UserLocationSettings {
  public AtomicBoolean locationEnabled;
  public AtomicBoolean gpsUsable;
  public AtomicBoolean networkUsable;

  public UserLocationSettings() {
    this.locationEnabled = new AtomicBoolean(false);
    this.gpsUsable = new AtomicBoolean(false);
    this.networkUsable = new AtomicBoolean(false);
  }

  @Override
  public String toString() {
    return "LocationSettings{, mLocationEnabled=" + this.locationEnabled + ", mIsGpsUsable=" + this.gpsUsable + ", mIsNetworkUsable=" + this.networkUsable + '}';
  }
}
