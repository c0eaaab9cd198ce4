/*
 * Top-level config that Gson fills from JSON: the "sdks" and "android" keys populate SdkConfig and
 * DroidConfig. Both are created with defaults, so a missing key still yields a usable object,
 * while createdAt and time carry timestamps.
 */
package io.vallelin.common.config;

import android.support.annotation.VisibleForTesting;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class MainConfig implements Serializable {
    @SerializedName("sdks")
    public SdkConfig sdks = new SdkConfig();

    @SerializedName("android")
    public DroidConfig android = new DroidConfig();

    /**
     * Set to the current epoch milliseconds when the object is constructed, and overwritten by a
     * JSON createdAt. toString needs it non-null because new Date(long) unboxes it.
     */
    @SerializedName("createdAt")
    public Long createdAt = new Date().getTime();

    /** Starts at 0 and is updated through {@link #setTime(Long)}. **/
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    public Long time = 0L;


    public DroidConfig getAndroid() {
        return android;
    }

    public Long getCreatedAt() {
        return createdAt;
    }

    public SdkConfig getSdks() {
        return sdks;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "MainConfig{" +
                "sdks="
                + sdks +
                ", android="
                + android +
                ", createdAt="
                + new Date(createdAt) +
                '}';
    }
}
