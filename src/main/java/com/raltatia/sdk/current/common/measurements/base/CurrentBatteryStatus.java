package com.raltatia.sdk.current.common.measurements.base;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * The device's battery state: the last battery broadcast, which the system keeps.
 */
public class CurrentBatteryStatus {

    private final Context context;

    public CurrentBatteryStatus(Context context) {
        this.context = context;
    }

    public Intent getBatteryIntent() {
        return context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }
}
