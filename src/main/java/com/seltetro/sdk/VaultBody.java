/*
 * Key and value pair that Moshi serializes as JSON fields key and value.
 */
package com.seltetro.sdk;

import com.squareup.moshi.Json;

public class VaultBody {
    @Json(name = "key")
    public String key;
    @Json(name = "value")
    public String value;

    public VaultBody(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
