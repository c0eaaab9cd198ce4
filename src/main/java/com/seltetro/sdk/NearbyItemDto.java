/*
 * Moshi maps each public field to the snake_case JSON key named in its annotation, giving one
 * nearby item. The nine-argument constructor sets the fields every item shares. Each longer
 * constructor calls it and then fills one extra group of fields: a radius, the beacon identifiers,
 * or a Wi-Fi MAC and SSID. Fields in groups a constructor does not touch stay null.
 */
package com.seltetro.sdk;

import com.squareup.moshi.Json;

public class NearbyItemDto {

    @Json(name = "inventory_id")
    public long inventoryId;
    @Json(name = "inventory_type")
    public int inventoryType;
    @Json(name = "name")
    public String name;
    @Json(name = "dwell_interval")
    public int dwellInterval;
    @Json(name = "hover_interval")
    public int hoverInterval;
    @Json(name = "distance")
    public float distance;
    /**
     * Boxed so that it can be null. The nine-argument constructor takes a primitive float, so
     * through it alone ttl is never null.
     */
    @Json(name = "ttl")
    public Float ttl;
    /**
     * Boxed Doubles, so both coordinates may be null.
     */
    @Json(name = "latitude")
    public Double latitude;
    @Json(name = "longitude")
    public Double longitude;

    /**
     * These five beacon fields are set only by the fourteen-argument constructor.
     */
    @Json(name = "beacon_id")
    public String beaconId;
    @Json(name = "major")
    public Integer major;
    @Json(name = "minor")
    public Integer minor;
    @Json(name = "namespace")
    public String namespace;
    @Json(name = "instance")
    public String instance;

    /**
     * Set only by the eleven-argument constructor.
     */
    @Json(name = "mac")
    public String mac;
    @Json(name = "ssid")
    public String ssid;

    /**
     * Set only by the ten-argument constructor.
     */
    @Json(name = "radius")
    public Float radius;


    /**
     * Leaves the numeric fields at zero and the reference fields null until something assigns
     * them.
     */
    public NearbyItemDto() {
    }

    public NearbyItemDto(int inventoryType,
                         long inventoryId,
                         String name,
                         int dwellInterval,
                         int hoverInterval,
                         float distance,
                         float ttl,
                         Double latitude,
                         Double longitude) {
        this.inventoryType = inventoryType;
        this.inventoryId = inventoryId;
        this.name = name;
        this.dwellInterval = dwellInterval;
        this.hoverInterval = hoverInterval;
        this.distance = distance;
        this.ttl = ttl;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public NearbyItemDto(int inventoryType,
                         long inventoryId,
                         String name,
                         int dwellInterval,
                         int hoverInterval,
                         float distance,
                         Float ttl,
                         Double latitude,
                         Double longitude,
                         Float radius) {
        // 0f is passed because the delegate takes a primitive float. Passing a null ttl there
        // would throw a NullPointerException on unboxing. The real, possibly null, ttl is assigned
        // on the next line.
        this(inventoryType, inventoryId, name, dwellInterval, hoverInterval, distance, 0f, latitude, longitude);
        this.ttl = ttl;
        this.radius = radius;
    }

    public NearbyItemDto(int inventoryType,
                         long inventoryId,
                         String name,
                         int dwellInterval,
                         int hoverInterval,
                         float distance,
                         Float ttl,
                         Double latitude,
                         Double longitude,
                         String beaconId,
                         Integer major,
                         Integer minor,
                         String namespace,
                         String instance) {
        // Same pattern as the radius constructor: 0f goes to the primitive parameter, then the
        // boxed ttl replaces it.
        this(inventoryType, inventoryId, name, dwellInterval, hoverInterval, distance, 0f, latitude, longitude);
        this.ttl = ttl;
        this.beaconId = beaconId;
        this.major = major;
        this.minor = minor;
        this.namespace = namespace;
        this.instance = instance;
    }

    public NearbyItemDto(int inventoryType,
                         long inventoryId,
                         String name,
                         int dwellInterval,
                         int hoverInterval,
                         float distance,
                         Float ttl,
                         Double latitude,
                         Double longitude,
                         String mac,
                         String ssid) {
        // Same pattern again: 0f goes to the primitive parameter, then the possibly null ttl is
        // assigned.
        this(inventoryType, inventoryId, name, dwellInterval, hoverInterval, distance, 0f, latitude, longitude);
        this.ttl = ttl;
        this.mac = mac;
        this.ssid = ssid;
    }
}
