package com.seltetro.sdk;

import com.squareup.moshi.Json;

/**
 * Durations and intervals are in seconds, the near distance in metres; a missing key stays null.
 */
public class BeaconSettings {
    @Json(name = "scan_duration")
    public Integer scanDuration;
    @Json(name = "scan_interval")
    public Integer scanInterval;
    @Json(name = "report_delay")
    public Integer reportDelay;
    @Json(name = "near_distance")
    public Float nearDistance;
    @Json(name = "dwell_delay")
    public Integer dwellDelay;
    @Json(name = "hover_delay")
    public Integer hoverDelay;
}
