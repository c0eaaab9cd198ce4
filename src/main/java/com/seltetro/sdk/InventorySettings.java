/*
 * Moshi-mapped inventory settings; the boxed Integers stay null when the JSON omits a key.
 */
package com.seltetro.sdk;

import com.squareup.moshi.Json;

public class InventorySettings {
    @Json(name = "ttl")
    public Integer ttl;
    @Json(name = "update_interval")
    public Integer updateInterval;
}
