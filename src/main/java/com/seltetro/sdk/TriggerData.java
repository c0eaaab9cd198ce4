/*
 * Collects the trigger details sent with a track request, as both Moshi JSON fields and Room
 * columns. Each source constructor fills what its stored item offers: a geofence gives the id,
 * distance and last event, while wifi and beacons add identity and radio readings from their
 * entity and state. A field stays null whenever its source, entity, state or location is missing,
 * so the body carries only what was known.
 */
package com.seltetro.sdk;

import android.arch.persistence.room.ColumnInfo;
import android.location.Location;

import com.squareup.moshi.Json;

/**
 * Details on the trigger to be sent with a track request
 */
public class TriggerData {
    /**
     * Inventory item unique id
     */
    @Json(name = "inventory_id")
    @ColumnInfo(name = "inventory_id")
    public Long inventoryId;
    /**
     * Beacon identity fields are filled only from a stored beacon entity and stay null for
     * geofence and wifi triggers.
     */
    @Json(name = "beacon_id")
    @ColumnInfo(name = "beacon_id")
    public String uuid;
    @Json(name = "major")
    @ColumnInfo(name = "major")
    public Integer major;
    @Json(name = "minor")
    @ColumnInfo(name = "minor")
    public Integer minor;
    /**
     * Namespace and instance are copied from the beacon entity alongside uuid, major and minor.
     */
    @Json(name = "namespace")
    @ColumnInfo(name = "namespace")
    public String namespace;
    @Json(name = "instance")
    @ColumnInfo(name = "instance")
    public String instance;


    /**
     * generic tag id
     */
    @Json(name = "tag_id")
    @ColumnInfo(name = "tag_id")
    public String tagId;
    /**
     * generic trigger category
     */
    @Json(name = "tac")
    @ColumnInfo(name = "tac")
    public String tac;
    /**
     * generic trigger code
     */
    @Json(name = "trigger_code")
    @ColumnInfo(name = "trigger_code")
    public String triggerCode;
    /**
     * generic trigger variant
     */
    @Json(name = "trigger_variant")
    @ColumnInfo(name = "trigger_variant")
    public String triggerVariant;

    /**
     * The last event of the trigger
     */
    @Json(name = "trigger_type")
    @ColumnInfo(name = "trigger_type")
    public Integer triggerType;
    /**
     * Distance from current position in meters
     */
    @Json(name = "proximity")
    @ColumnInfo(name = "proximity")
    public Float proximity;

    /**
     * Beacon or Wifi main mac address
     */
    @Json(name = "mac")
    @ColumnInfo(name = "mac")
    public String mac;
    /**
     * The Wifi or Beacon rssi
     */
    @Json(name = "rssi")
    @ColumnInfo(name = "rssi")
    public Integer rssi;
    /**
     * The Beacon manufacturer
     */
    @Json(name = "manufactuer")
    @ColumnInfo(name = "manufactuer")
    public Integer manufactuer;
    /**
     * The Beacon bluetooth name
     */
    @Json(name = "bluetooth_name")
    @ColumnInfo(name = "bluetooth_name")
    public String bluetoothName;
    /**
     * The Beacon scanned tx power
     */
    @Json(name = "tx_power")
    @ColumnInfo(name = "tx_power")
    public Integer txPower;

    /**
     * The Wifi ssid
     */
    @Json(name = "ssid")
    @ColumnInfo(name = "ssid")
    public String ssid;
    /**
     * The Wifi capabilities
     */
    @Json(name = "capabilities")
    @ColumnInfo(name = "capabilities")
    public String capabilities;
    /**
     * The Wifi frequency
     */
    @Json(name = "frequency")
    @ColumnInfo(name = "frequency")
    public Integer frequency;
    /**
     * @see android.net.wifi.ScanResult#centerFreq0
     */
    @Json(name = "center_freq_0")
    @ColumnInfo(name = "center_freq_0")
    public Integer centerFreq0;
    /**
     * @see android.net.wifi.ScanResult#centerFreq1
     */
    @Json(name = "center_freq_1")
    @ColumnInfo(name = "center_freq_1")
    public Integer centerFreq1;
    /**
     * @see android.net.wifi.ScanResult#venueName
     */
    @Json(name = "venue_name")
    @ColumnInfo(name = "venue_name")
    public String venueName;
    /**
     * @see android.net.wifi.ScanResult#operatorFriendlyName
     */
    @Json(name = "operator_name")
    @ColumnInfo(name = "operator_name")
    public String operatorName;
    /**
     * @see android.net.wifi.ScanResult#channelWidth
     */
    @Json(name = "channel_width")
    @ColumnInfo(name = "channel_width")
    public Integer channelWidth;

    /**
     * Room needs this constructor to rebuild the embedded object from a stored hit; every field
     * starts null.
     */
    public TriggerData() {

    }

    /**
     * TriggerData with the given trigger type {@link #triggerType}
     */
    public TriggerData(Integer triggerType) {
        // Used for event bodies that involve no inventory item, so every other field stays null.
        this.triggerType = triggerType;
    }

    /**
     * TriggerData from a stored geofence {@link StoredGeofence} and location {@link Location}
     */
    public TriggerData(StoredGeofence storedGeofence, Location location) {
        // A null stored geofence leaves every field null.
        if (null != storedGeofence) {
            if (null != storedGeofence.entity) {
                inventoryId = storedGeofence.entity.getId();
                // Distance needs a current location; without one, proximity stays null.
                if (null != location) {
                    // The temporary Location only carries the geofence coordinates, and distanceTo
                    // returns meters; a point 0.001 degrees of latitude away gives roughly 111 m.
                    Location temp = new Location("aux");
                    temp.setLatitude(storedGeofence.entity.getLatitude());
                    temp.setLongitude(storedGeofence.entity.getLongitude());
                    proximity = location.distanceTo(temp);
                }
            }
            // Entity and state are checked separately, so a missing state still keeps the id and
            // distance.
            if (null != storedGeofence.state) {
                triggerType = storedGeofence.state.getLastEvent();
            }
        }

    }

    /**
     * TriggerData from a stored wifi {@link StoredWifi} and location {@link Location}
     */
    public TriggerData(StoredWifi storedWifi, Location location) {
        if (null != storedWifi) {
            if (null != storedWifi.entity) {
                inventoryId = storedWifi.entity.getId();
                // The configured ssid and mac come from the inventory entity.
                ssid = storedWifi.entity.getSSid();
                mac = storedWifi.entity.getMac();
                if (null != location) {
                    Location temp = new Location("aux");
                    temp.setLatitude(storedWifi.entity.getLatitude());
                    temp.setLongitude(storedWifi.entity.getLongitude());
                    proximity = location.distanceTo(temp);
                }
            }
            if (null != storedWifi.state) {
                // A scanned mac, when present, overrides the configured one so the body reports
                // the address actually seen; a null scan keeps the entity's mac.
                if (null != storedWifi.state.getScannedMac()) {
                    mac = storedWifi.state.getScannedMac();
                }
                capabilities = storedWifi.state.getCapabilities();
                // The scan level is reported as rssi.
                rssi = storedWifi.state.getLevel();
                frequency = storedWifi.state.getFrequency();
                centerFreq0 = storedWifi.state.getCenterFreq0();
                centerFreq1 = storedWifi.state.getCenterFreq1();
                venueName = storedWifi.state.getVenueName();
                operatorName = storedWifi.state.getOperatorFriendlyName();
                channelWidth = storedWifi.state.getChannelWidth();
                // The state's last event becomes the trigger type.
                triggerType = storedWifi.state.getLastEvent();
            }
        }
    }

    /**
     * TriggerData from a stored beacon {@link StoredBeacon} and location {@link Location}
     */
    public TriggerData(StoredBeacon storedBeacon, Location location) {
        if (null != storedBeacon) {
            if (null != storedBeacon.entity) {
                inventoryId = storedBeacon.entity.getId();
                uuid = storedBeacon.entity.getUuid();
                major = storedBeacon.entity.getMajor();
                minor = storedBeacon.entity.getMinor();
                namespace = storedBeacon.entity.getNamespace();
                instance = storedBeacon.entity.getInstance();
                mac = storedBeacon.entity.getMac();
            }
            // Unlike geofence and wifi, beacon proximity is set only inside this state branch, so
            // a beacon with no state gets no proximity even when a location is given.
            if (null != storedBeacon.state) {
                if (null != storedBeacon.state.getScannedMac()) {
                    mac = storedBeacon.state.getScannedMac();
                }
                // A proximity measured by the scan wins; the distance is computed from the entity
                // coordinates only when that is null and both entity and location exist.
                if (null != storedBeacon.state.getProximity()) {
                    // The stored value is unboxed to double and then narrowed to float to fit the
                    // field.
                    proximity = (float) (double) storedBeacon.state.getProximity();
                } else if (null != storedBeacon.entity && null != location) {
                    Location temp = new Location("aux");
                    temp.setLatitude(storedBeacon.entity.getLatitude());
                    temp.setLongitude(storedBeacon.entity.getLongitude());
                    proximity = location.distanceTo(temp);
                }
                rssi = storedBeacon.state.getRssi();
                manufactuer = storedBeacon.state.getManufacturer();
                bluetoothName = storedBeacon.state.getBluetoothName();
                txPower = storedBeacon.state.getTxPower();
                // The state's last event becomes the trigger type.
                triggerType = storedBeacon.state.getLastEvent();
            }
        }
    }
}
