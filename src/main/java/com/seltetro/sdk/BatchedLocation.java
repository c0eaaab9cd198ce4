package com.seltetro.sdk;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.location.Location;
import android.os.Build;

import com.squareup.moshi.Json;

/**
 * A device location kept until the locations upload sends it.
 */
@Entity(tableName = "batched_locations")
public class BatchedLocation {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    public long id;
    @Json(name = "latitude")
    @ColumnInfo(name = "latitude")
    public double latitude;
    @Json(name = "longitude")
    @ColumnInfo(name = "longitude")
    public double longitude;
    @Json(name = "accuracy")
    @ColumnInfo(name = "accuracy")
    public Float accuracy;
    @Json(name = "bearing")
    @ColumnInfo(name = "bearing")
    public float bearing;
    @Json(name = "altitude")
    @ColumnInfo(name = "altitude")
    public double altitude;
    @Json(name = "altitude_accuracy")
    @ColumnInfo(name = "altitude_accuracy")
    public Float altitudeAccuracy;
    @Json(name = "speed")
    @ColumnInfo(name = "speed")
    public Float speed;
    @Json(name = "speed_accuracy")
    @ColumnInfo(name = "speed_accuracy")
    public Float speedAccuracy;
    @Json(name = "sdk_timestamp")
    @ColumnInfo(name = "sdk_timestamp")
    public long sdkTimestamp;
    @Json(name = "provider")
    @ColumnInfo(name = "provider")
    public String provider;

    public BatchedLocation() {
    }

    @Ignore
    public BatchedLocation(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        accuracy = location.hasAccuracy() ? location.getAccuracy() : null;
        bearing = location.getBearing();
        altitude = location.getAltitude();
        speed = location.hasSpeed() ? location.getSpeed() : null;
        if (Build.VERSION.SDK_INT >= 26) {
            altitudeAccuracy = location.hasVerticalAccuracy() ? location.getVerticalAccuracyMeters() : null;
            speedAccuracy = location.hasSpeedAccuracy() ? location.getSpeedAccuracyMetersPerSecond() : null;
        }
        sdkTimestamp = location.getTime();
        provider = location.getProvider();
    }
}
