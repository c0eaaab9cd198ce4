/*
 * Kit subclass whose scan, foreground, background and boot hooks are all empty. A subclass
 * overrides only the hooks it needs, and foregroundOnly is passed in on each foreground change.
 */
package com.seltetro.sdk;

import android.content.Context;
import android.support.annotation.NonNull;

public abstract class ScanningKit extends Kit {

    public void startScanning(@NonNull Context context) {
    }

    public void stopScanning(@NonNull Context context) {
    }

    public void onAppDidEnterForeground(@NonNull Context context, boolean foregroundOnly) {
    }

    public void onAppDidExitForeground(@NonNull Context context, boolean foregroundOnly) {
    }

    public void onDeviceBooted(@NonNull Context context) {
    }

}
