package com.seltetro.sdk;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Ignore;

import com.squareup.moshi.Json;

/**
 * The device's last detected activity: a DetectedActivity type and its confidence (0-100).
 */
public class GeoMotionData {
    @Json(name = "type")
    @ColumnInfo(name = "type")
    public Integer type;

    @Json(name = "confidence")
    @ColumnInfo(name = "confidence")
    public Integer confidence;

    public GeoMotionData() {
    }

    @Ignore
    public GeoMotionData(Integer type, Integer confidence) {
        this.type = type;
        this.confidence = confidence;
    }
}
