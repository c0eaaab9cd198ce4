/*
 * Moshi-mapped location settings with update and upload intervals; either one stays null if the
 * JSON omits its key.
 */
package com.seltetro.sdk;

import com.squareup.moshi.Json;

public class LocationSettings {
    @Json(name = "update_interval")
    public Integer updateInterval;
    @Json(name = "upload_interval")
    public Integer uploadInterval;
}
