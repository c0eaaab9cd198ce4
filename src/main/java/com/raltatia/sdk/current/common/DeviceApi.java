package com.raltatia.sdk.current.common;

import android.os.Build;

/**
 * The Android version of the device the SDK runs on.
 */
public class DeviceApi {

    private static final DeviceApi INSTANCE = new DeviceApi();

    public static DeviceApi getInstance() {
        return INSTANCE;
    }

    public int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public int getSystemVersion() {
        return getSdkVersion();
    }

    public int getApiLevel() {
        return getSdkVersion();
    }

    public boolean isAndroidAPIVersionOrAbove(int apiLevel) {
        return getSdkVersion() >= apiLevel;
    }
}
