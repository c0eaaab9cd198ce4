/*
 * Forwards SDK lifecycle events to the BeaconManager singleton and picks a scanning mode by
 * Android API level: pending-intent scanning on API 26 and up, legacy scanning on API 18 to 25,
 * and none below 18. Entering the foreground restarts scanning, device boot starts it, and leaving
 * the foreground stops it only for foreground-only operation.
 */
package com.seltetro.sdk.beacon;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.Log;

import com.seltetro.sdk.DataRepositories;
import com.seltetro.sdk.JobDispatcher;
import com.seltetro.sdk.PreferencesManager;
import com.seltetro.sdk.ScanningKit;
import com.seltetro.sdk.SeltetroLog;
import com.seltetro.sdk.SeltetroRequestCallback;

import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * Beacon trigger kit.
 */
public final class BeaconKit extends ScanningKit {
    private static final String TAG = "BeaconKit";



    /**
     * Requests the beacon triggers configured for the app.
     *
     * @param callback the callback to deliver the service response
     */
    public static void getBeaconTriggers(@NonNull final SeltetroRequestCallback<List<BeaconTrigger>> callback){
        // Static, so callers need no kit instance; the result arrives only through the callback.
        BeaconManager.getInstance().getBeaconTriggers(callback);
    }

    @Override
    public void init(@NonNull Context context, @NonNull PreferencesManager preferencesManager, @NonNull DataRepositories dataRepositories,
                     @NonNull JobDispatcher jobDispatcher, @NonNull ExecutorService executorService) {
        if (SeltetroLog.debugEnabled) Log.d(TAG, "init");
        BeaconManager.getInstance().init(context, preferencesManager, dataRepositories, jobDispatcher, executorService);
    }

    @Override
    public void onAppDidEnterForeground(@NonNull Context context, boolean foregroundOnly) {
        if (SeltetroLog.debugEnabled) Log.d(TAG, "onAppDidEnterForeground");
        // Stopping first means each foreground entry restarts scanning from a stopped state.
        stopScanning(context);
        startScanning(context);
    }

    @Override
    public void onAppDidExitForeground(@NonNull Context context, boolean foregroundOnly) {
        if (SeltetroLog.debugEnabled) Log.d(TAG, "onAppDidExitForeground");
        // When foregroundOnly is false, scanning keeps running while the app is in the background.
        if (foregroundOnly) {
            stopScanning(context);
        }
    }

    @Override
    public void onDeviceBooted(@NonNull Context context) {
        if (SeltetroLog.debugEnabled) Log.d(TAG, "onDeviceBooted");
        startScanning(context);
    }

    @Override
    public void startScanning(@NonNull Context context) {
        if (SeltetroLog.debugEnabled) Log.d(TAG, "startScanning");
        // On API 26 and up, legacy scanning is stopped after pending-intent scanning starts, so
        // the two modes are not left running together. Below API 18 neither branch runs and
        // nothing is started.
        if (Build.VERSION.SDK_INT >= 26) {
            BeaconManager.getInstance().startPendingIntentScanning(context);
            BeaconManager.getInstance().stopLegacyScanning();
        } else if (Build.VERSION.SDK_INT >= 18) {
            // prepareScanning runs before every legacy start.
            BeaconManager.getInstance().prepareScanning();
            BeaconManager.getInstance().startLegacyScanning();
        }
    }

    @Override
    public void stopScanning(@NonNull Context context) {
        if (SeltetroLog.debugEnabled) Log.d(TAG, "stopScanning");
        // Uses the same API-level split as startScanning; below API 18 there is nothing to stop.
        if (Build.VERSION.SDK_INT >= 26) {
            BeaconManager.getInstance().stopPendingIntentScanning(context);
        } else if (Build.VERSION.SDK_INT >= 18) {
            BeaconManager.getInstance().stopLegacyScanning();
        }
    }
}
