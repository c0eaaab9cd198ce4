/*
 * Holds one numeric reading with an optional accuracy, mapped to JSON keys by Moshi and to columns
 * by Room. Room uses the empty constructor and ignores the two-argument one.
 */
package com.seltetro.sdk;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Ignore;

import com.squareup.moshi.Json;

public class GeoDataValue {
    @Json(name = "value")
    @ColumnInfo(name = "value")
    public double value;

    @Json(name = "accuracy")
    @ColumnInfo(name = "accuracy")
    public Float accuracy;

    public GeoDataValue() {
    }

    @Ignore
    public GeoDataValue(double value, Float accuracy) {
        this.value = value;
        this.accuracy = accuracy;
    }
}
