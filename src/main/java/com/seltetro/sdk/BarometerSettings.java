package com.seltetro.sdk;

import com.squareup.moshi.Json;

public class BarometerSettings {
    @Json(name = "enabled")
    public Boolean enabled;
}
