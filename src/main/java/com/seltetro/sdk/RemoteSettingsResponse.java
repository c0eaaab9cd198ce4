/*
 * Moshi-mapped remote settings grouped by area: a list of notification entries, plus one object
 * each for location, wifi, barometer, beacon, hit, geofence, general settings and inventory. Any
 * group absent from the JSON stays null.
 */
package com.seltetro.sdk;

import com.squareup.moshi.Json;

import java.util.List;

public class RemoteSettingsResponse {
    @Json(name = "notifications")
    public List<NotificationSettings> notification;
    @Json(name = "location")
    public LocationSettings location;
    @Json(name = "wifi")
    public WifiSettings wifi;
    @Json(name = "barometer")
    public BarometerSettings barometer;
    @Json(name = "beacon")
    public BeaconSettings beacon;
    @Json(name = "hit")
    public HitSettings hit;
    @Json(name = "geofence")
    public GeofenceSettings geofence;
    @Json(name = "settings")
    public SettingSettings settings;
    @Json(name = "inventory")
    public InventorySettings inventory;
}
