/*
 * Wifi settings read from JSON; each value is null when absent.
 */
package com.seltetro.sdk;

import com.squareup.moshi.Json;

public class WifiSettings {
    @Json(name = "dwell_delay")
    public Integer dwellDelay;
    @Json(name = "scan_interval")
    public Integer scanInterval;
}
