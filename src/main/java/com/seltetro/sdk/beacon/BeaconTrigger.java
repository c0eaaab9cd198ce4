package com.seltetro.sdk.beacon;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.seltetro.sdk.BeaconEntity;
import com.seltetro.sdk.BeaconState;
import com.seltetro.sdk.Trigger;

/**
 * Beacon form of Trigger: the beacon's iBeacon or Eddystone identity, and how near it was seen.
 */
public class BeaconTrigger extends Trigger implements Parcelable {

    public static final Parcelable.Creator<BeaconTrigger> CREATOR = new Parcelable.Creator<BeaconTrigger>() {
        @Override
        public BeaconTrigger createFromParcel(Parcel in) {
            return new BeaconTrigger(in);
        }

        @Override
        public BeaconTrigger[] newArray(int size) {
            return new BeaconTrigger[size];
        }
    };

    public final String uuid;
    public final Integer major;
    public final Integer minor;
    public final String namespace;
    public final String instance;
    /**
     * Estimated distance in metres, null when unknown.
     */
    public final Double proximity;

    public BeaconTrigger(@NonNull BeaconEntity beacon, @Nullable BeaconState state) {
        super(beacon, state);
        uuid = beacon.getUuid();
        major = beacon.getMajor();
        minor = beacon.getMinor();
        namespace = beacon.getNamespace();
        instance = beacon.getInstance();
        proximity = state != null ? state.getProximity() : null;
    }

    public BeaconTrigger(Parcel in) {
        super(in);
        uuid = in.readString();
        major = (Integer) in.readValue(Integer.class.getClassLoader());
        minor = (Integer) in.readValue(Integer.class.getClassLoader());
        namespace = in.readString();
        instance = in.readString();
        proximity = (Double) in.readValue(Double.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(uuid);
        dest.writeValue(major);
        dest.writeValue(minor);
        dest.writeString(namespace);
        dest.writeString(instance);
        dest.writeValue(proximity);
    }
}
