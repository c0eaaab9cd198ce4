/*
 * Geofence kit that takes part in the SDK's scanning-kit lifecycle. It forwards each lifecycle
 * event to the GeofenceManager singleton, logging the event name first when debug logging is on.
 * init hands GeofenceManager the context, preferences, data repositories and executor.
 */
package com.seltetro.sdk.geofence;

import android.content.Context;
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

public final class GeofenceKit extends ScanningKit {

    /**
     * Static and synchronized on the GeofenceKit class. The triggers come back through the
     * callback, not as a return value.
     */
    public synchronized static void getGeofenceTriggers(@NonNull SeltetroRequestCallback<List<GeofenceTrigger>> callback) {
        GeofenceManager.getInstance().getGeofenceTriggers(callback);
    }

    @Override
    public void init(@NonNull Context context, @NonNull PreferencesManager preferencesManager, @NonNull DataRepositories dataRepositories, @NonNull JobDispatcher jobDispatcher, @NonNull ExecutorService executorService) {
        if (SeltetroLog.debugEnabled) {
            Log.d("GeofenceKit", "init");
        }

        GeofenceManager.getInstance().init(context, preferencesManager, dataRepositories, executorService);
    }

    @Override
    public void onAppDidEnterForeground(@NonNull Context context, boolean foregroundOnly) {
        if (SeltetroLog.debugEnabled) {
            Log.d("GeofenceKit", "onAppDidEnterForeground");
        }

        startScanning(context);
    }

    @Override
    public void onAppDidExitForeground(@NonNull Context context, boolean foregroundOnly) {
        if (SeltetroLog.debugEnabled) {
            Log.d("GeofenceKit", "onAppDidExitForeground");
        }

        if (foregroundOnly) {
            stopScanning(context);
        }
    }

    @Override
    public void onDeviceBooted(@NonNull Context context) {
        if (SeltetroLog.debugEnabled) {
            Log.d("GeofenceKit", "onDeviceBooted");
        }

        startScanning(context);
    }

    @Override
    public void startScanning(@NonNull Context context) {
        if (SeltetroLog.debugEnabled) {
            Log.d("GeofenceKit", "startScanning");
        }

        GeofenceManager.getInstance().startScanning(context);
    }

    @Override
    public void stopScanning(@NonNull Context context) {
        if (SeltetroLog.debugEnabled) {
            Log.d("GeofenceKit", "stopScanning");
        }

        GeofenceManager.getInstance().stopScanning();
    }

}
