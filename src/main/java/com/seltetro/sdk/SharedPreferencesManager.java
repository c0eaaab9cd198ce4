package com.seltetro.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import java.util.concurrent.TimeUnit;

/**
 * The SDK's settings, kept in the shared preferences file {@link #FILE}. Times are in
 * milliseconds; the defaults hold until the remote settings give other values.
 */
public class SharedPreferencesManager implements PreferencesManager {

    public static final String FILE = "com.seltetro.sdk";
    /**
     * The base URL of the SDK's back end, such as {@code http://127.0.0.1:8089/}; requests fail
     * while it is not set.
     */
    public static final String KEY_API_URL = "api_url";

    private static final long MINUTE = TimeUnit.MINUTES.toMillis(1);

    private final SharedPreferences prefs;

    public SharedPreferencesManager(Context context) {
        prefs = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public String getApiUrl() {
        return prefs.getString(KEY_API_URL, null);
    }

    private long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    private void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    private void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    @Override
    public boolean isInForeground() {
        return prefs.getBoolean("in_foreground", false);
    }

    @Override
    public void setIsInForeground(boolean inForeground) {
        putBoolean("in_foreground", inForeground);
    }

    @Override
    public float getWakeupGeofenceRadius() {
        return prefs.getFloat("wakeup_radius", 0);
    }

    @Override
    public void setWakeupGeofenceRadius(float radius) {
        prefs.edit().putFloat("wakeup_radius", radius).apply();
    }

    /**
     * @return null while no wake-up geofence was received
     */
    @Override
    public Location getWakeupGeofenceCenter() {
        if (!prefs.contains("wakeup_latitude")) {
            return null;
        }
        Location location = new Location("seltetro");
        location.setLatitude(Double.longBitsToDouble(getLong("wakeup_latitude", 0)));
        location.setLongitude(Double.longBitsToDouble(getLong("wakeup_longitude", 0)));
        return location;
    }

    @Override
    public void setWakeupGeofenceCenter(Location location) {
        prefs.edit().putLong("wakeup_latitude", Double.doubleToLongBits(location.getLatitude()))
                .putLong("wakeup_longitude", Double.doubleToLongBits(location.getLongitude())).apply();
    }

    @Override
    public long getBeaconScanDuration() {
        return getLong("beacon_scan_duration", 3000);
    }

    @Override
    public void setBeaconScanDuration(long duration) {
        putLong("beacon_scan_duration", duration);
    }

    @Override
    public long getBeaconScanInterval() {
        return getLong("beacon_scan_interval", 15 * MINUTE);
    }

    @Override
    public void setBeaconScanInterval(long interval) {
        putLong("beacon_scan_interval", interval);
    }

    @Override
    public long getBeaconScanReportDelay() {
        return getLong("beacon_scan_report_delay", 1000);
    }

    @Override
    public void setBeaconScanReportDelay(long delay) {
        putLong("beacon_scan_report_delay", delay);
    }

    @Override
    public float getBeaconNearDistance() {
        return prefs.getFloat("beacon_near_distance", 1);
    }

    @Override
    public void setBeaconNearDistance(float nearDistance) {
        prefs.edit().putFloat("beacon_near_distance", nearDistance).apply();
    }

    @Override
    public long getLastUpdateInterval() {
        return getLong("inventory_update_interval", 360 * MINUTE);
    }

    @Override
    public void setLastUpdateInterval(long interval) {
        putLong("inventory_update_interval", interval);
    }

    @Override
    public boolean isForegroundOnly() {
        return prefs.getBoolean("foreground_only", false);
    }

    @Override
    public void setForegroundOnly(boolean foregroundOnly) {
        putBoolean("foreground_only", foregroundOnly);
    }

    @Override
    public long getLocationUpdateInterval() {
        return getLong("location_update_interval", 15 * MINUTE);
    }

    @Override
    public void setLocationUpdateInterval(long pollInterval) {
        putLong("location_update_interval", pollInterval);
    }

    @Override
    public long getWifiScanInterval() {
        return getLong("wifi_scan_interval", 15 * MINUTE);
    }

    @Override
    public void setWifiScanInterval(long pollInterval) {
        putLong("wifi_scan_interval", pollInterval);
    }

    @Override
    public void setStopped(boolean stopped) {
        putBoolean("stopped", stopped);
    }

    @Override
    public boolean isStopped() {
        return prefs.getBoolean("stopped", false);
    }

    @Override
    public boolean isStartImmediately() {
        return prefs.getBoolean("start_immediately", true);
    }

    @Override
    public void setStartImmediately(boolean startImmediately) {
        putBoolean("start_immediately", startImmediately);
    }

    @Override
    public long getLocationsUploadInterval() {
        return getLong("locations_upload_interval", 60 * MINUTE);
    }

    @Override
    public void setLocationsUploadInterval(long interval) {
        putLong("locations_upload_interval", interval);
    }

    @Override
    public String getRollbarToken() {
        return prefs.getString("rollbar_token", null);
    }

    @Override
    public void setRollbarToken(String token) {
        prefs.edit().putString("rollbar_token", token).apply();
    }

    @Override
    public void setIsFirstOpen(boolean isFirst) {
        putBoolean("first_open", isFirst);
    }

    @Override
    public boolean isFirstOpen() {
        return prefs.getBoolean("first_open", true);
    }

    @Override
    public long getSettingsUpdateInterval() {
        return getLong("settings_update_interval", 1440 * MINUTE);
    }

    @Override
    public void setSettingsUpdateInterval(long settingsUpdateInterval) {
        putLong("settings_update_interval", settingsUpdateInterval);
    }

    @Override
    public void setDefaultInventoryTtl(long defaultInventoryTtl) {
        putLong("inventory_ttl", defaultInventoryTtl);
    }

    @Override
    public long getDefaultInventoryTtl() {
        return getLong("inventory_ttl", 1440 * MINUTE);
    }

    @Override
    public void setHitUploadInterval(long hitUploadInterval) {
        putLong("hit_upload_interval", hitUploadInterval);
    }

    @Override
    public long getHitUploadInterval() {
        return getLong("hit_upload_interval", 15 * MINUTE);
    }

    @Override
    public void setLastUpdateThreshold(float lastUpdateThreshold) {
        prefs.edit().putFloat("inventory_update_threshold", lastUpdateThreshold).apply();
    }

    @Override
    public float getLastUpdateThreshold() {
        return prefs.getFloat("inventory_update_threshold", 0);
    }

    @Override
    public void setGeoMotionData(int motionType, int motionConfidence) {
        prefs.edit().putInt("motion_type", motionType).putInt("motion_confidence", motionConfidence).apply();
    }

    /**
     * @return null while no activity was detected
     */
    @Override
    public GeoMotionData getGeoMotionData() {
        if (!prefs.contains("motion_type")) {
            return null;
        }
        return new GeoMotionData(prefs.getInt("motion_type", 0), prefs.getInt("motion_confidence", 0));
    }

    @Override
    public void setDefaultGeofenceDwellDelay(long defaultGeofenceDwellDelay) {
        putLong("geofence_dwell_delay", defaultGeofenceDwellDelay);
    }

    @Override
    public long getDefaultGeofenceDwellDelay() {
        return getLong("geofence_dwell_delay", 5 * MINUTE);
    }

    @Override
    public void setDefaultWifiDwellDelay(long defaultWifiDwellDelay) {
        putLong("wifi_dwell_delay", defaultWifiDwellDelay);
    }

    @Override
    public long getDefaultWifiDwellDelay() {
        return getLong("wifi_dwell_delay", 5 * MINUTE);
    }

    @Override
    public void setDefaultBeaconDwellDelay(long defaultBeaconDwellDelay) {
        putLong("beacon_dwell_delay", defaultBeaconDwellDelay);
    }

    @Override
    public long getDefaultBeaconDwellDelay() {
        return getLong("beacon_dwell_delay", 5 * MINUTE);
    }

    @Override
    public void setDefaultBeaconHoverDelay(long defaultBeaconHoverDelay) {
        putLong("beacon_hover_delay", defaultBeaconHoverDelay);
    }

    @Override
    public long getDefaultBeaconHoverDelay() {
        return getLong("beacon_hover_delay", MINUTE / 2);
    }

    @Override
    public boolean isBarometerEnabled() {
        return prefs.getBoolean("barometer_enabled", false);
    }

    @Override
    public void setBarometerEnabled(boolean enabledByServer) {
        putBoolean("barometer_enabled", enabledByServer);
    }

    @Override
    public void setCustomId(String id) {
        prefs.edit().putString("custom_id", id).apply();
    }

    @Override
    public String getCustomId() {
        return prefs.getString("custom_id", null);
    }

    @Override
    public void setCrashReportingEnabled(boolean crashReportingEnabled) {
        putBoolean("crash_reporting", crashReportingEnabled);
    }

    @Override
    public boolean isCrashReportingEnabled() {
        return prefs.getBoolean("crash_reporting", false);
    }
}
