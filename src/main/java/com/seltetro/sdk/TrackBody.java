/*
 * Builds the request body for a tracked trigger, which Room also stores as a row of the
 * batched_hits table. Each geofence, wifi and beacon constructor passes shared context to the
 * parent class, derives trigger details through the matching TriggerData constructor, and sets an
 * expiration. The event constructor instead records an event type and an SDK timestamp.
 */
package com.seltetro.sdk;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Embedded;
import android.arch.persistence.room.Entity;
import android.content.Context;
import android.location.Location;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.squareup.moshi.Json;

/**
 * Request body of a tracked trigger, also stored as a batched hit
 */
@Entity(tableName = "batched_hits")
public class TrackBody extends ApiRequestBody {
    @ColumnInfo(name = "expiration")
    public long expiration;
    /**
     * Room flattens the trigger fields into this table with a trigger_ prefix, so TriggerData's
     * inventory_id column becomes trigger_inventory_id, while Moshi nests them under a trigger
     * object.
     */
    @Embedded(prefix = "trigger_")
    @Json(name = "trigger")
    public TriggerData trigger;

    /**
     * Room uses this no-argument constructor when it reads rows back.
     */
    public TrackBody() {
    }

    /**
     * Body of a geofence trigger
     */
    public TrackBody(@NonNull Context c, StoredGeofence sg, Location l, boolean foreground, long defaultTtl, RequestInfo requestInfo) {
        super(c, l, foreground, requestInfo);
        this.trigger = new TriggerData(sg, l);
        // A null stored TTL falls back to defaultTtl: created at 1000 with a null TTL and
        // defaultTtl 500 gives an expiration of 1500.
        Long ttl = sg.entity.mTtl;
        if (null == ttl) {
            ttl = defaultTtl;
        }
        this.expiration = sg.entity.mCreatedAt + ttl;
    }

    /**
     * Body of a wifi trigger
     */
    public TrackBody(@NonNull Context c, @NonNull StoredWifi sw, @NonNull Location l, @Nullable Float accuracy, boolean foreground, long defaultTtl, RequestInfo requestInfo) {
        // Only the wifi body passes a separate accuracy value to the parent.
        super(c, l, accuracy, foreground, requestInfo);
        this.trigger = new TriggerData(sw, l);
        Long ttl = sw.entity.mTtl;
        if (null == ttl) {
            ttl = defaultTtl;
        }
        this.expiration = sw.entity.mCreatedAt + ttl;
    }

    /**
     * Body of a beacon trigger
     */
    public TrackBody(@NonNull Context c, StoredBeacon sb, Location l, boolean foreground, long defaultTtl, RequestInfo requestInfo) {
        super(c, l, foreground, requestInfo);
        this.trigger = new TriggerData(sb, l);
        Long ttl = sb.entity.mTtl;
        if (null == ttl) {
            ttl = defaultTtl;
        }
        this.expiration = sb.entity.mCreatedAt + ttl;
    }

    /**
     * Body of a background/debug event
     */
    public TrackBody(@NonNull Context c, @Nullable Location l, boolean foreground, @Nullable Integer eventType, long sdkTimestamp, RequestInfo requestInfo) {
        // Expiration is not set here, so it keeps its default of 0.
        super(c, l, foreground, requestInfo);
        this.trigger = new TriggerData(eventType);
        this.sdkTimestamp = sdkTimestamp;
    }

}
