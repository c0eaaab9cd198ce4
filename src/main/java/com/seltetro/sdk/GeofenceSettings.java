/*
 * Holds the optional dwell_delay setting read from JSON through Moshi.
 */
package com.seltetro.sdk;

import com.squareup.moshi.Json;

public class GeofenceSettings {

    @Json(name = "dwell_delay")
    public Integer dwellDelay;
}
