/*
 * Holds the optional upload_interval setting read from JSON through Moshi.
 */
package com.seltetro.sdk;

import com.squareup.moshi.Json;

public class HitSettings {

    @Json(name = "upload_interval")
    public Integer uploadInterval;
}
