/*
 * Inventory entry stored in geofence_inventory that adds a radius to the shared inventory fields.
 * It can be built from a NearbyItemDto or filled by Room through the empty constructor. toGeofence
 * turns it into a Play Services Geofence.
 */
package com.seltetro.sdk;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.support.annotation.NonNull;

import com.google.android.gms.location.Geofence;

import java.util.concurrent.TimeUnit;

@Entity(
        tableName = "geofence_inventory"
)
public class GeofenceEntity extends InventoryEntity {

    @Ignore
    public GeofenceEntity(@NonNull NearbyItemDto model) {
        super(model);

        Float radius = model.radius;

        // A missing radius in the model is stored as 0.
        mRadius = radius != null ? radius.floatValue() : 0;
    }

    public GeofenceEntity() {
    }

    @ColumnInfo(name = "radius")
    public float mRadius;

    public float getRadius() {
        return mRadius;
    }

    public void setRadius(float mRadius) {
        this.mRadius = mRadius;
    }

    /**
     * Uses the id as the request id; for example, id 42 becomes "42". Registers a circle at the
     * stored coordinates and radius, and reports entering, leaving and dwelling.
     */
    public Geofence toGeofence(long defaultLoiteringDelay) {
        Geofence.Builder builder = new Geofence.Builder()
                .setRequestId(String.valueOf(mId))
                .setCircularRegion(mLatitude, mLongitude, mRadius)
                .setTransitionTypes(
                        Geofence.GEOFENCE_TRANSITION_ENTER |
                                Geofence.GEOFENCE_TRANSITION_EXIT |
                                Geofence.GEOFENCE_TRANSITION_DWELL);

        // A positive stored dwell time wins; 0 or less falls back to the caller's default.
        // Example: dwell 30000 gives 30000, dwell 0 gives defaultLoiteringDelay.
        builder.setLoiteringDelay((int) (mDwellMillis > 0 ? mDwellMillis : defaultLoiteringDelay));
        // Every geofence built here expires one day after registration: 86,400,000 ms.
        builder.setExpirationDuration(TimeUnit.MILLISECONDS.convert(1, TimeUnit.DAYS));

        return builder.build();
    }
}
