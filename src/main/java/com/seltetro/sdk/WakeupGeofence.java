package com.seltetro.sdk;

/**
 * Plain holder. The public fields and the getters give the same values, and nothing checks the
 * coordinates or the radius.
 */
public class WakeupGeofence {

    public double latitude;
    public double longitude;
    public float radius;

    public WakeupGeofence(double latitude, double longitude, float radius) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
    }


    /**
     * The latitude of the geofence
     */
    public double getLatitude() {
        return latitude;
    }

    /**
     * The longitude of the geofence
     */
    public double getLongitude() {
        return longitude;
    }

    /**
     * The radius of the geofence
     */
    public float getRadius() {
        return radius;
    }

}
