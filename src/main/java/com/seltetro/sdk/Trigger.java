package com.seltetro.sdk;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.seltetro.sdk.doc.ITrigger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Trigger class for global triggers
 */
public class Trigger implements Parcelable, ITrigger {

    /**
     * Value used for {@link #getLastEvent()} when the Trigger status is unknown
     *
     * @see #getLastEvent()
     */
    public static final int EVENT_UNKNOWN = 0;
    /**
     * Value used for {@link #getLastEvent()} when the Trigger has an SDK job status
     *
     * @see #getLastEvent()
     */
    public static final int EVENT_SDK_BACKGROUND_JOB = 1;
    /**
     * Value used for {@link #getLastEvent()} when the Trigger has an BLE enter event status
     *
     * @see #getLastEvent()
     */
    public static final int EVENT_BLE_ENTER = 11;
    /**
     * Value used for {@link #getLastEvent()} when the Trigger has an BLE hover event status
     *
     * @see #getLastEvent()
     */
    public static final int EVENT_BLE_HOVER = 12;
    /**
     * Value used for {@link #getLastEvent()} when the Trigger has an BLE dwell event status
     *
     * @see #getLastEvent()
     */
    public static final int EVENT_BLE_DWELL = 13;
    /**
     * Value used for {@link #getLastEvent()} when the Trigger has an BLE exit event status
     *
     * @see #getLastEvent()
     */
    public static final int EVENT_BLE_EXIT = 14;
    /**
     * Value used for {@link #getLastEvent()} when the Trigger has an Edy enter event status
     *
     * @see #getLastEvent()
     */
    public static final int EVENT_EDY_ENTER = 61;
    /**
     * Value used for {@link #getLastEvent()} when the Trigger has an Edy hover event status
     *
     * @see #getLastEvent()
     */
    public static final int EVENT_EDY_HOVER = 62;
    /**
     * Value used for {@link #getLastEvent()} when the Trigger has an Edy dwell event status
     *
     * @see #getLastEvent()
     */
    public static final int EVENT_EDY_DWELL = 63;
    /**
     * Value used for {@link #getLastEvent()} when the Trigger has an Edy exit event status
     *
     * @see #getLastEvent()
     */
    public static final int EVENT_EDY_EXIT = 64;
    /**
     * Value used for {@link #getLastEvent()} when the Trigger has an Geofence enter event status
     *
     * @see #getLastEvent()
     */
    public static final int EVENT_GEOFENCE_ENTER = 21;
    /**
     * Value used for {@link #getLastEvent()} when the Trigger has an Geofence dwell event status
     *
     * @see #getLastEvent()
     */
    public static final int EVENT_GEOFENCE_DWELL = 22;
    /**
     * Value used for {@link #getLastEvent()} when the Trigger has an Geofence exit event status
     *
     * @see #getLastEvent()
     */
    public static final int EVENT_GEOFENCE_EXIT = 23;
    /**
     * Value used for {@link #getLastEvent()} when the Trigger has an Wifi enter event status
     *
     * @see #getLastEvent()
     */
    public static final int EVENT_WIFI_ENTER = 31;
    /**
     * Value used for {@link #getLastEvent()} when the Trigger has an Wifi dwell event status
     *
     * @see #getLastEvent()
     */
    public static final int EVENT_WIFI_DWELL = 32;
    /**
     * Value used for {@link #getLastEvent()} when the Trigger has an Wifi connect event status
     *
     * @see #getLastEvent()
     */
    public static final int EVENT_WIFI_CONNECT = 34;
    /**
     * Value used for {@link #getLastEvent()} when the Trigger has an Wifi disconnect event status
     *
     * @see #getLastEvent()
     */
    public static final int EVENT_WIFI_DISCONNECT = 35;
    /**
     * Value used for {@link #getLastEvent()} when the Trigger has an Wifi exit event status
     *
     * @see #getLastEvent()
     */
    public static final int EVENT_WIFI_EXIT = 33;
    /**
     * Value used for {@link #getLastEvent()} when the Trigger has an NFC tap event status
     *
     * @see #getLastEvent()
     */
    public static final int EVENT_NFC_TAP = 41;
    /**
     * Value used for {@link #getLastEvent()} when the Trigger has an QR scan event status
     *
     * @see #getLastEvent()
     */
    public static final int EVENT_QR_SCAN = 51;
    /**
     * Value used for {@link #getLastEvent()} when the Trigger has an sensor scan event status
     *
     * @see #getLastEvent()
     */
    public static final int EVENT_SENSOR_SCAN = 71;
    /**
     * Status value used for {@link #getStatus()} when the Trigger is Beacon in range.
     *
     * @see #getStatus()
     */
    public static final int STATUS_BEACON_IN_RANGE = 11;
    /**
     * Status value used for {@link #getStatus()} when the Trigger is Beacon out of range.
     *
     * @see #getStatus()
     */
    public static final int STATUS_BEACON_OUT_OF_RANGE = 10;
    /**
     * Status value used for {@link #getStatus()} when the Trigger is Geofence inside.
     *
     * @see #getStatus()
     */
    public static final int STATUS_GEOFENCE_INSIDE = 21;
    /**
     * Status value used for {@link #getStatus()} when the Trigger is geofence outside.
     *
     * @see #getStatus()
     */
    public static final int STATUS_GEOFENCE_OUTSIDE = 20;
    /**
     * Status value used for {@link #getStatus()} when the  Trigger is Wifi in range.
     *
     * @see #getStatus()
     */
    public static final int STATUS_WIFI_IN_RANGE = 31;
    /**
     * Status value used for {@link #getStatus()} when the Trigger is wifi out of range.
     *
     * @see #getStatus()
     */
    public static final int STATUS_WIFI_OUT_OF_RANGE = 30;
    /**
     * Status value used for {@link #getStatus()} when the Trigger is Unknown.
     *
     * @see #getStatus()
     */
    public static final int STATUS_UNKNOWN = 0;
    /**
     * a {@link android.os.Parcelable.Creator} instance for the Trigger object.
     */
    public static final Parcelable.Creator<Trigger> CREATOR = new Parcelable.Creator<Trigger>() {
        // Rebuilds a Trigger from a parcel written by writeToParcel.
        @Override
        public Trigger createFromParcel(Parcel source) {
            return new Trigger(source);
        }

        @Override
        public Trigger[] newArray(int size) {
            return new Trigger[size];
        }
    };
    /**
     * mId through mDwellMillis are fixed at construction, while mLastEvent and mStatus stay
     * mutable.
     */
    public final long mId;
    public final String mName;
    public final double mLatitude;
    public final double mLongitude;
    public final long mDwellMillis;
    /**
     * These stay EVENT_UNKNOWN and STATUS_UNKNOWN when the constructor gets no entity state.
     */
    public int mLastEvent = EVENT_UNKNOWN;
    public int mStatus = STATUS_UNKNOWN;

    /**
     * create instance using inventory entity  and inventory entity state
     */
    public Trigger(@NonNull InventoryEntity entity, @Nullable InventoryEntityState entityState) {
        // Copies the entity's values at this moment, so later changes to the entity do not reach
        // this Trigger.
        mId = entity.getId();
        mName = entity.getName();
        mLatitude = entity.getLatitude();
        mLongitude = entity.getLongitude();
        mDwellMillis = entity.getDwellMillis();
        if (null != entityState) {
            mLastEvent = entityState.getLastEvent();
            mStatus = entityState.getProximityStatus();
        }

    }

    /**
     * Event codes are grouped by tens per source: BLE 11-14, geofence 21-23, wifi 31-35, NFC 41,
     * QR 51, Edy 61-64 and sensor 71. Wifi exit is 33, between dwell (32) and connect (34). Source
     * retention makes this a lint check only, so any int, including one read from a parcel, can
     * end up in mLastEvent.
     */
    @IntDef({EVENT_UNKNOWN, EVENT_SDK_BACKGROUND_JOB, EVENT_QR_SCAN, EVENT_NFC_TAP,
            EVENT_BLE_ENTER, EVENT_BLE_HOVER, EVENT_BLE_DWELL, EVENT_BLE_EXIT,
            EVENT_EDY_ENTER, EVENT_EDY_HOVER, EVENT_EDY_DWELL, EVENT_EDY_EXIT,
            EVENT_GEOFENCE_ENTER, EVENT_GEOFENCE_DWELL, EVENT_GEOFENCE_EXIT,
            EVENT_WIFI_ENTER, EVENT_WIFI_DWELL, EVENT_WIFI_CONNECT, EVENT_WIFI_DISCONNECT, EVENT_WIFI_EXIT, EVENT_SENSOR_SCAN})
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventType {
    }

    /**
     * Status codes use the same tens per source, with the in-range or inside value one above the
     * out value: beacon 11/10, geofence 21/20, wifi 31/30. They overlap with event codes (11 is
     * both STATUS_BEACON_IN_RANGE and EVENT_BLE_ENTER), so a value only has meaning together with
     * the getter that returned it.
     */
    @IntDef({STATUS_UNKNOWN, STATUS_BEACON_IN_RANGE, STATUS_BEACON_OUT_OF_RANGE, STATUS_GEOFENCE_INSIDE, STATUS_GEOFENCE_OUTSIDE,
            STATUS_WIFI_IN_RANGE, STATUS_WIFI_OUT_OF_RANGE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface TriggerStatus {
    }

    /**
     * Total duration to consider a dwell event in milliseconds.
     */
    public long getDwellMillis() {
        return mDwellMillis;
    }

    /**
     * Trigger id
     *
     * @see InventoryEntity#getId() InventoryEntity
     */
    @Override
    public long getId() {
        return mId;
    }

    /**
     * Trigger name
     *
     * @see InventoryEntity#getName() InventoryEntity
     */
    @Override
    public String getName() {
        return mName;
    }

    /**
     * @see InventoryEntity#getLatitude() InventoryEntity
     */
    @Override
    public double getLatitude() {
        return mLatitude;
    }

    /**
     * @see InventoryEntity#getLongitude() InventoryEntity
     */
    @Override
    public double getLongitude() {
        return mLongitude;
    }

    /**
     * The last event identify in Trigger  {@link EventType}
     *
     * @return {@link EventType}
     */
    @Override
    public
    @EventType
    int getLastEvent() {
        // The value is not checked against EventType; this returns whatever was stored or
        // unparcelled.
        return mLastEvent;
    }

    /**
     * The trigger status {@link TriggerStatus}
     *
     * @return {@link TriggerStatus}
     */
    @Override
    public
    @TriggerStatus
    int getStatus() {
        return mStatus;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The write order here must match the read order in Trigger(Parcel), so adding or moving a
        // field means changing both.
        parcel.writeLong(mId);
        parcel.writeString(mName);
        parcel.writeDouble(mLatitude);
        parcel.writeDouble(mLongitude);
        parcel.writeLong(mDwellMillis);
        parcel.writeInt(mLastEvent);
        parcel.writeInt(mStatus);
    }

    /**
     * Reads in the exact order writeToParcel wrote; any mismatch shifts every later field. mName
     * comes back null if null was written.
     */
    public Trigger(Parcel in) {
        mId = in.readLong();
        mName = in.readString();
        mLatitude = in.readDouble();
        mLongitude = in.readDouble();
        mDwellMillis = in.readLong();
        mLastEvent = in.readInt();
        mStatus = in.readInt();
    }

}
