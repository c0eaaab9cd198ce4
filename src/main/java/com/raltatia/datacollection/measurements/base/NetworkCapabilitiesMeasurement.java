/*
 * Takes a one-shot snapshot of network capabilities. perform builds a CurrentNetworkCapability
 * from the system ConnectivityManager, the shared permissions manager and the current device API
 * level, then stores it on the result. retrieveResult notifies finish listeners and returns that
 * same result object, so perform must run first for the snapshot to be present.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;
import com.raltatia.datacollection.permissions.PermissionsManager;
import com.raltatia.sdk.current.common.DeviceApi;
import com.raltatia.sdk.current.common.measurements.base.system.CurrentNetworkCapability;
import com.raltatia.sdk.current.common.measurements.templates.Saveable;

public class NetworkCapabilitiesMeasurement extends AbstractFinishListenable implements SingleMeasurement {

    public NetworkCapabilitiesMeasurementResult result;

    public NetworkCapabilitiesMeasurement() {
        // Created once per measurement; each perform replaces only its capability field.
        result = new NetworkCapabilitiesMeasurementResult();
    }

    @Nullable
    @Override
    public MeasurementManager.MeasurementClass getType() {
        return MeasurementManager.MeasurementClass.NETWORK_CAPABILITIES;
    }

    /**
     * Callers must invoke this only on API 23 or later.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void perform(MeasurementInstruction instruction) {
        String message = "perform() called with: instruction = [" + instruction + "]";
        ConnectivityManager connectivityManager = (ConnectivityManager) RaltaTiaNdcSdk
                .context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        CurrentNetworkCapability currentNetworkCapability = new CurrentNetworkCapability(
                connectivityManager,
                PermissionsManager.SingletonHolder.INSTANCE,
                DeviceApi.current()
        );
        result.currentNetworkCapability = currentNetworkCapability;
    }

    @Nullable
    @Override
    public Saveable retrieveResult() {
        notifyFinishListeners();
        return result;
    }

    @Override
    public int getTimeRequired() {
        // Zero because perform does all its work synchronously, leaving nothing to wait for.
        return 0;
    }
}
