/*
 * Holds the per-item tracking state that Room persists for one inventory entry: the last event and
 * when it happened, the current proximity status and when it was set, and whether dwell and hover
 * have already been reported. Fields are public so Room can read and write them directly, and the
 * getters and setters expose the same fields without checks or conversion.
 */
package com.seltetro.sdk;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;

public abstract class InventoryEntityState {

    /**
     * Primary key, so each inventory id has at most one state row in a table built from a
     * subclass.
     */
    @PrimaryKey
    @ColumnInfo(name = "inventory_id")
    public long mInventoryId;
    @ColumnInfo(name = "last_event")
    public int mLastEvent;
    @ColumnInfo(name = "last_event_timestamp")
    public long mLastEventTimeStamp;
    @ColumnInfo(name = "proximity_status")
    public int mProximityStatus;
    @ColumnInfo(name = "proximity_timestamp")
    public long mProximityStatusTimestamp;
    @ColumnInfo(name = "dwell_reported")
    public boolean mDwellReported;
    @ColumnInfo(name = "hover_reported")
    public boolean mHoverReported;

    /**
     * Room uses this no-arg constructor when reading rows, and every field starts at zero or
     * false.
     */
    public InventoryEntityState() {
    }

    @Ignore
    public InventoryEntityState(long inventoryId) {
        mInventoryId = inventoryId;
    }

    public long getInventoryId() {
        return mInventoryId;
    }

    public int getLastEvent() {
        return mLastEvent;
    }

    public long getLastEventTimeStamp() {
        return mLastEventTimeStamp;
    }

    public int getProximityStatus() {
        return mProximityStatus;
    }

    public long getProximityStatusTimestamp() {
        return mProximityStatusTimestamp;
    }

    public boolean isDwellReported() {
        return mDwellReported;
    }

    public boolean isHoverReported() {
        return mHoverReported;
    }

    public void setDwellReported(boolean dwellReported) {
        mDwellReported = dwellReported;
    }

    public void setHoverReported(boolean hoverReported) {
        mHoverReported = hoverReported;
    }

    public void setInventoryId(long inventoryId) {
        mInventoryId = inventoryId;
    }

    public void setLastEvent(int lastEvent) {
        mLastEvent = lastEvent;
    }

    public void setLastEventTimeStamp(long lastEventTimeStamp) {
        mLastEventTimeStamp = lastEventTimeStamp;
    }

    public void setProximityStatus(int proximityStatus) {
        mProximityStatus = proximityStatus;
    }

    public void setProximityStatusTimestamp(long proximityStatusTimestamp) {
        mProximityStatusTimestamp = proximityStatusTimestamp;
    }
}
