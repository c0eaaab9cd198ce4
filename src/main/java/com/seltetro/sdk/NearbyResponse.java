/*
 * Moshi-mapped nearby response: a list of inventory items, a single wakeup item, an interval and a
 * threshold.
 */
package com.seltetro.sdk;

import com.squareup.moshi.Json;

import java.util.List;

public class NearbyResponse {
    @Json(name = "interval")
    public int interval;
    @Json(name = "inventory")
    public List<NearbyItemDto> inventory;
    @Json(name = "wakeup")
    public NearbyItemDto wakeup;
    @Json(name = "threshold")
    public float threshold;
}
