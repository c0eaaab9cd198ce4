/*
 * Refreshes a lazily created PowerConnectedMeasurementResult from the current battery status and
 * hands it back as the measurement's saved result. perform and retrieveResult both reach the same
 * instance through getBatteryMeasurementResult, so repeated runs overwrite one object rather than
 * creating new ones.
 */
package com.raltatia.datacollection.measurements.base;

import androidx.annotation.NonNull;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;
import com.raltatia.sdk.current.common.measurements.base.CurrentBatteryStatus;
import com.raltatia.sdk.current.common.measurements.templates.Saveable;

/**
 * Listen to if the device's power is on or off.
 */

public class PowerConnectedMeasurement extends AbstractFinishListenable
        implements SingleMeasurement {

    /**
     * Created on first use by getBatteryMeasurementResult, and public, so it can also be read or
     * replaced directly.
     */
    public PowerConnectedMeasurementResult result;

    @NonNull
    @Override
    public MeasurementManager.MeasurementClass getType() {
        return MeasurementManager.MeasurementClass.POWER_ON_OFF;
    }

    @Override
    public int getTimeRequired() {
        // Zero, since perform reads the battery status synchronously and waits for nothing.
        return 0;
    }

    @Override
    public synchronized void perform(MeasurementInstruction instruction) {
        // update the battery data from the current battery status.
        getBatteryMeasurementResult().updateFromBatteryStatus(new CurrentBatteryStatus(RaltaTiaNdcSdk.applicationContext));
    }

    @Override
    public Saveable retrieveResult() {
        // Finish listeners are told before the result is returned. If perform never ran, the
        // returned object is a new one that was never updated from battery status.
        notifyFinished();
        return getBatteryMeasurementResult();
    }

    @NonNull
    private synchronized PowerConnectedMeasurementResult getBatteryMeasurementResult() {
        if (result == null) {
            result = new PowerConnectedMeasurementResult();
        }
        return result;
    }
}
