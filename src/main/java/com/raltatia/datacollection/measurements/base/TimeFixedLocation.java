/*
 * Parcelable snapshot of an Android Location. The Location constructor copies provider, position,
 * motion, accuracy, mock flag and satellite count into plain public fields, and converts the fix
 * time to elapsed-realtime milliseconds. writeToParcel and the Parcel constructor must handle the
 * fields in the same order and with the same types, or every field after a mismatch is read
 * wrongly. The String constructor yields an object with only a provider, leaving every other field
 * at its declared default.
 */
package com.raltatia.datacollection.measurements.base;

import android.annotation.SuppressLint;
import android.location.Location;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.raltatia.sdk.current.common.DeviceApi;

import java.util.concurrent.TimeUnit;

public class TimeFixedLocation implements Parcelable {

    public String mProvider = null;
    /**
     * Milliseconds on the elapsedRealtime clock (time since boot), not wall-clock time.
     */
    public long mElapsedRealTimeMillis = 0;
    public double mLatitude = 0;
    public double mLongitude = 0;
    public double mAltitude = 0;
    public float mSpeed = 0;
    public float mBearing = 0;
    public float mAccuracy = 0;
    /**
     * -1 marks an unknown count, both as the default and when the location extras lack a
     * "satellites" entry.
     */
    public int mSatelliteCount = -1;
    /**
     * Stays false below API 18, where the mock flag is not read.
     */
    public boolean mIsFromMockProvider;

    @SuppressLint("NewApi")
    public TimeFixedLocation(@NonNull Location location) {
        mProvider = location.getProvider();

        // From API 17, the fix's own nanosecond timestamp is used, truncated to milliseconds (e.g.
        // 12_345_678_901 ns becomes 12_345 ms). Below that, the current elapsedRealtime at
        // construction is used instead, which can be later than the actual fix.
        if (DeviceApi.getInstance().getSdkVersion() >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mElapsedRealTimeMillis = TimeUnit.MILLISECONDS.convert(
                    location.getElapsedRealtimeNanos(),
                    TimeUnit.NANOSECONDS);
        } else {
            mElapsedRealTimeMillis = SystemClock.elapsedRealtime();
        }

        mAccuracy = location.getAccuracy();
        mLatitude = location.getLatitude();
        mLongitude = location.getLongitude();
        mAltitude = location.getAltitude();
        mSpeed = location.getSpeed();
        mBearing = location.getBearing();

        // isFromMockProvider exists from API 18.
        if (DeviceApi.getInstance().getSdkVersion() >= 18) {
            mIsFromMockProvider = location.isFromMockProvider();
        }

        // When getExtras returns null, mSatelliteCount keeps -1; otherwise getInt falls back to -1
        // when the key is missing.
        if (location.getExtras() != null) {
            mSatelliteCount = location.getExtras().getInt("satellites", -1);
        }
    }

    /**
     * Every other field keeps its default, e.g. coordinates 0.0 and mSatelliteCount -1.
     */
    public TimeFixedLocation(String provider) {
        mProvider = provider;
    }

    public TimeFixedLocation(Parcel in) {
        this.mProvider = in.readString();
        this.mElapsedRealTimeMillis = in.readLong();
        this.mLatitude = in.readDouble();
        this.mLongitude = in.readDouble();
        this.mAltitude = in.readDouble();
        this.mSpeed = in.readFloat();
        this.mBearing = in.readFloat();
        this.mAccuracy = in.readFloat();
        this.mSatelliteCount = in.readInt();
        // The boolean travels as an int: only 1 means true, and any other value means false.
        this.mIsFromMockProvider = in.readInt() == 1;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public String toString() {
        return new StringBuilder("TimeFixedLocation{mProvider='")
            .append(mProvider).append('\'')
            .append(", mElapsedRealTimeMillis=").append(mElapsedRealTimeMillis)
            .append(", mLatitude=").append(mLatitude)
            .append(", mLongitude=").append(mLongitude)
            .append(", mAltitude=").append(mAltitude)
            .append(", mSpeed=").append(mSpeed)
            .append(", mBearing=").append(mBearing)
            .append(", mAccuracy=").append(mAccuracy)
            .append(", mSatelliteCount=").append(mSatelliteCount)
            .append(", mIsFromMockProvider=").append(mIsFromMockProvider)
            .append('}')
            .toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mProvider);
        dest.writeLong(this.mElapsedRealTimeMillis);
        dest.writeDouble(this.mLatitude);
        dest.writeDouble(this.mLongitude);
        dest.writeDouble(this.mAltitude);
        dest.writeFloat(this.mSpeed);
        dest.writeFloat(this.mBearing);
        dest.writeFloat(this.mAccuracy);
        dest.writeInt(this.mSatelliteCount);
        // Written as 1 or 0 to match the int read back in the Parcel constructor.
        dest.writeInt(this.mIsFromMockProvider ? 1 : 0);
    }

    /**
     * Required by Parcelable to rebuild instances; it delegates to the Parcel constructor.
     */
    public static final Creator<TimeFixedLocation> CREATOR = new Creator<TimeFixedLocation>() {
        @Override
        public TimeFixedLocation createFromParcel(Parcel source) {
            return new TimeFixedLocation(source);
        }

        @Override
        public TimeFixedLocation[] newArray(int size) {
            return new TimeFixedLocation[size];
        }
    };
}
