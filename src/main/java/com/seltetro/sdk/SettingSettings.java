/*
 * Moshi-mapped general settings with an update interval that stays null when the key is absent.
 */
package com.seltetro.sdk;

import com.squareup.moshi.Json;

public class SettingSettings {
    @Json(name = "update_interval")
    public Integer updateInterval;
}
