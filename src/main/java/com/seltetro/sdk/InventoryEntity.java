/*
 * Base for Room inventory rows. It holds the id, name, position, dwell and hover times, distance,
 * creation time and optional time-to-live. Subclasses add their own columns and table. The model
 * constructor converts the server's second-based intervals into milliseconds and stamps the
 * creation time. The empty constructor is for Room, which then fills the public fields or the
 * setters.
 */
package com.seltetro.sdk;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import java.util.concurrent.TimeUnit;

public abstract class InventoryEntity {

    @Ignore
    public InventoryEntity(@NonNull NearbyItemDto model) {
        // The inventory id becomes the primary key, so a later row with the same id replaces this
        // one under the DAO's REPLACE inserts.
        mId = model.inventoryId;
        mName = model.name;

        mLatitude = model.latitude;
        mLongitude = model.longitude;
        // Intervals arrive in seconds and are stored in milliseconds. Example: 30 seconds gives
        // 30000.
        mDwellMillis = TimeUnit.MILLISECONDS.convert(model.dwellInterval, TimeUnit.SECONDS);
        mHoverMillis = TimeUnit.MILLISECONDS.convert(model.hoverInterval, TimeUnit.SECONDS);
        mDistance = model.distance;
        // Creation time is the local wall clock at construction, not a value from the model.
        mCreatedAt = System.currentTimeMillis();

        Float ttl = model.ttl;

        if (ttl != null) {
            // The float ttl is rounded to whole seconds before conversion. Example: 2.6 rounds to
            // 3, giving 3000 ms. If the model has no ttl, mTtl stays null.
            mTtl = TimeUnit.MILLISECONDS.convert(Math.round(ttl), TimeUnit.SECONDS);
        }
    }

    public InventoryEntity() {
    }

    /**
     * Primary key: one row per inventory id.
     */
    @PrimaryKey
    @ColumnInfo(name = "id")
    public long mId;

    @ColumnInfo(name = "name")
    public String mName;

    @ColumnInfo(name = "latitude")
    public double mLatitude;

    @ColumnInfo(name = "longitude")
    public double mLongitude;

    @ColumnInfo(name = "dwell_millis")
    public long mDwellMillis;

    @ColumnInfo(name = "hover_millis")
    public long mHoverMillis;

    @ColumnInfo(name = "distance")
    public float mDistance;

    @ColumnInfo(name = "created_at")
    public long mCreatedAt;

    /**
     * Nullable Long; null means the model carried no ttl, and it is stored as NULL.
     */
    @ColumnInfo(name = "ttl")
    public Long mTtl;

    public long getCreatedAt() {
        return mCreatedAt;
    }

    public float getDistance() {
        return mDistance;
    }

    public long getDwellMillis() {
        return mDwellMillis;
    }

    public long getHoverMillis() {
        return mHoverMillis;
    }

    public long getId() {
        return mId;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public String getName() {
        return mName;
    }

    public Long getTtl() {
        return mTtl;
    }

    public void setCreatedAt(long mCreatedAt) {
        this.mCreatedAt = mCreatedAt;
    }

    public void setDistance(float mDistance) {
        this.mDistance = mDistance;
    }

    public void setDwellMillis(long mDwellMillis) {
        this.mDwellMillis = mDwellMillis;
    }

    public void setHoverMillis(long mHoverMillis) {
        this.mHoverMillis = mHoverMillis;
    }

    public void setId(long mId) {
        this.mId = mId;
    }

    public void setLatitude(double mLatitude) {
        this.mLatitude = mLatitude;
    }

    public void setLongitude(double mLongitude) {
        this.mLongitude = mLongitude;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public void setTtl(Long mTtl) {
        this.mTtl = mTtl;
    }

}
