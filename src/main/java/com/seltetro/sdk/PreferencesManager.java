/*
 * Declares the settings store for the SDK, almost all as getter and setter pairs. It covers
 * beacon, Wi-Fi, location, upload and settings intervals, the wake-up geofence, default dwell and
 * hover delays, lifecycle flags, a custom id and crash-reporting settings. Only the contract is
 * declared here, so storage and units depend on the implementation.
 */
package com.seltetro.sdk;

import android.location.Location;

public interface PreferencesManager {

    /**
     * Its setter is setIsInForeground, not setInForeground.
     */
    boolean isInForeground();

    /**
     * This radius and the center Location below are read and written as separate values.
     */
    float getWakeupGeofenceRadius();

    void setWakeupGeofenceRadius(float radius);

    Location getWakeupGeofenceCenter();

    void setWakeupGeofenceCenter(Location location);

    long getBeaconScanDuration();

    void setBeaconScanDuration(long duration);

    long getBeaconScanInterval();

    void setBeaconScanInterval(long interval);

    long getBeaconScanReportDelay();

    void setBeaconScanReportDelay(long delay);

    float getBeaconNearDistance();

    void setBeaconNearDistance(float nearDistance);

    long getLastUpdateInterval();

    void setLastUpdateInterval(long interval);

    boolean isForegroundOnly();

    void setForegroundOnly(boolean foregroundOnly);

    long getLocationUpdateInterval();

    void setLocationUpdateInterval(long pollInterval);

    long getWifiScanInterval();

    void setWifiScanInterval(long pollInterval);

    /**
     * The stopped flag is set through this method and read through isStopped.
     */
    void setStopped(boolean stopped);

    boolean isStopped();

    boolean isStartImmediately();

    void setStartImmediately(boolean startImmediately);

    long getLocationsUploadInterval();

    void setLocationsUploadInterval(long interval);

    String getRollbarToken();

    void setRollbarToken(String token);

    /**
     * This is the writer that pairs with isInForeground.
     */
    void setIsInForeground(boolean inForeground);

    void setIsFirstOpen(boolean isFirst);

    boolean isFirstOpen();

    long getSettingsUpdateInterval();

    void setSettingsUpdateInterval(long settingsUpdateInterval);

    void setDefaultInventoryTtl(long defaultInventoryTtl);

    long getDefaultInventoryTtl();

    void setHitUploadInterval(long hitUploadInterval);

    long getHitUploadInterval();

    void setLastUpdateThreshold(float lastUpdateThreshold);

    float getLastUpdateThreshold();

    /**
     * The motion type and confidence are stored as two ints, but the getter returns them bundled
     * as one GeoMotionData.
     */
    void setGeoMotionData(int motionType, int motionConfidence);

    GeoMotionData getGeoMotionData();

    void setDefaultGeofenceDwellDelay(long defaultGeofenceDwellDelay);

    long getDefaultGeofenceDwellDelay();

    void setDefaultWifiDwellDelay(long defaultWifiDwellDelay);

    long getDefaultWifiDwellDelay();

    void setDefaultBeaconDwellDelay(long defaultBeaconDwellDelay);

    long getDefaultBeaconDwellDelay();

    void setDefaultBeaconHoverDelay(long defaultBeaconHoverDelay);

    long getDefaultBeaconHoverDelay();

    /**
     * Check if barometer is enabled
     *
     * @return true if enabled
     */
    boolean isBarometerEnabled();

    /**
     * Enable or disable the barometer
     *
     * @param enabledByServer true or false
     */
    void setBarometerEnabled(boolean enabledByServer);

    /**
     * Stored as a plain String with getCustomId as its reader.
     */
    void setCustomId(String id);

    String getCustomId();

    void setCrashReportingEnabled(boolean crashReportingEnabled);

    boolean isCrashReportingEnabled();
}
