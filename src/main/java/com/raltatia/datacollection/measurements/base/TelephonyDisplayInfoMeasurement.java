/*
 * Ties the display-info measurement into the measurement framework without reading anything
 * itself. perform starts the shared TelephonyDisplayInfoMonitor on API 30 and up, and
 * getRequiredListeners names that same monitor instance. retrieveResult returns the process-wide
 * TelephonyDisplayInfoMeasurementResult.cachedInstance, so the data saved is whatever that static
 * object holds at that moment.
 */
package com.raltatia.datacollection.measurements.base;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.continuous.ContinuousMonitor;
import com.raltatia.datacollection.measurements.continuous.TelephonyDisplayInfoMonitor;
import com.raltatia.datacollection.measurements.templates.HasRequiredListeners;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;
import com.raltatia.sdk.current.common.measurements.templates.Saveable;

import java.util.HashSet;
import java.util.Set;

public class TelephonyDisplayInfoMeasurement extends AbstractFinishListenable
        implements SingleMeasurement, HasRequiredListeners {

    @Nullable
    @Override
    public MeasurementManager.MeasurementClass getType() {
        return MeasurementManager.MeasurementClass.TELEPHONY_DISPLAY_INFO;
    }

    @Override
    public int getTimeRequired() {
        // Zero because perform only starts the monitor and does not wait for a reading.
        return 0;
    }

    public TelephonyDisplayInfoMeasurement() {
    }

    @Override
    public void perform(MeasurementInstruction measurementInstruction) {
        String logMsg = "perform() called with: instruction = [" + measurementInstruction + "]";

        // TelephonyDisplayInfo exists only from API 30 (R); on older devices nothing is started
        // here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            TelephonyDisplayInfoMonitor.InstanceHolder.INSTANCE.start();
        }
    }

    @Nullable
    @Override
    public Saveable retrieveResult() {
        // Finish listeners are notified first. The result is a static shared instance, created
        // empty with a null displayInfo on first use, so every call on every instance of this
        // class returns the same object.
        notifyFinished();

        if (TelephonyDisplayInfoMeasurementResult.cachedInstance == null) {
            TelephonyDisplayInfoMeasurementResult.cachedInstance =
                    new TelephonyDisplayInfoMeasurementResult();
        }

        return TelephonyDisplayInfoMeasurementResult.cachedInstance;
    }

    @NonNull
    @Override
    public Set<ContinuousMonitor> getRequiredListeners() {
        // A new set is built on each call, but it always holds the single monitor INSTANCE, the
        // same object that perform starts.
        Set<ContinuousMonitor> requiredListeners = new HashSet<>();
        requiredListeners.add(TelephonyDisplayInfoMonitor.InstanceHolder.INSTANCE);

        return requiredListeners;
    }
}
