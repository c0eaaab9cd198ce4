/*
 * Holds two thread-safe flags, both false until set, for whether balanced-power mode and location
 * are enabled; toString prints their current values.
 */
package com.raltatia.datacollection.measurements.base;

import java.util.concurrent.atomic.AtomicBoolean;

public class LocationSettings {
    public AtomicBoolean balancePowerEnabled;
    public AtomicBoolean locationEnabled;

    public LocationSettings() {
        balancePowerEnabled = new AtomicBoolean(false);
        locationEnabled = new AtomicBoolean(false);
    }

    @Override
    public String toString() {
        return "LocationSettings{" +
                "mBalancePowerEnabled=" + balancePowerEnabled +
                ", mLocationEnabled=" + locationEnabled +
                '}';
    }
}
