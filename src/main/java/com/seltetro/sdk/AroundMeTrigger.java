package com.seltetro.sdk;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Embedded;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * A trigger seen around the device, with where the device was.
 */
@Entity(tableName = "around_me_triggers")
public class AroundMeTrigger {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    public Long id;
    @ColumnInfo(name = "sdk_timestamp")
    public long sdkTimestamp;
    @Embedded(prefix = "trigger_")
    public TriggerData trigger;
    @Embedded(prefix = "geo_")
    public ApiRequestBody.GeoData geo;
}
