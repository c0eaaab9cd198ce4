/*
 * Captures a signal-strength reading per telephony manager and keeps it for later retrieval, both
 * per manager and as the most recent one. perform reads the current strength on newer platform
 * levels and passes it to recordSignalStrength. That method updates a shared per-manager result on
 * that result's own background thread. The two retrieval methods signal completion to listeners
 * and then hand back the stored results.
 */
package com.raltatia.datacollection.measurements.base;

import android.os.Build;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.continuous.ContinuousMonitor;
import com.raltatia.datacollection.measurements.continuous.SignalStrengthMonitor;
import com.raltatia.datacollection.measurements.templates.HasRequiredListeners;
import com.raltatia.datacollection.measurements.templates.MultiSimMeasurement;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;
import com.raltatia.datacollection.utils.TelephonyUtilsFactoryImpl;
import com.raltatia.sdk.current.common.measurements.templates.Saveable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

public class SignalStrengthMeasurement extends AbstractFinishListenable implements SingleMeasurement, HasRequiredListeners, MultiSimMeasurement {
    @NonNull
    public static final Map<TelephonyManager, Saveable> resultByManager = new HashMap<>();
    /**
     * Starts as a standalone empty result that is not in the map, until the first recording
     * replaces it.
     */
    public static SignalStrengthMeasurementResult lastResult = new SignalStrengthMeasurementResult();

    /**
     * The class-level lock makes the lookup and the insert one step, so two threads asking for the
     * same new manager get the same result object.
     */
    public static synchronized SignalStrengthMeasurementResult getResult(TelephonyManager tm) {
        SignalStrengthMeasurementResult result;
        if (resultByManager.containsKey(tm)) {
            result = (SignalStrengthMeasurementResult) resultByManager.get(tm);
        } else {
            result = new SignalStrengthMeasurementResult();
            resultByManager.put(tm, result);
        }
        return result;
    }

    /**
     * The fields are written later on the result's executor thread, so a caller reading the result
     * right after this returns may still see the previous values.
     */
    public static void recordSignalStrength(final SignalStrength signalStrength, @NonNull final TelephonyManager tm) {
        final SignalStrengthMeasurementResult resultTemp = getResult(tm);
        // Each result owns its executor. A missing or shut-down pool is replaced before
        // submitting, so recording continues after a shutdown.
        // The replacement, the shutdown check and the submit happen under the result's lock, so no
        // other holder of that lock can run between them. A single thread runs tasks in order.
        synchronized (resultTemp.lock) {
            if (resultTemp.executor == null || resultTemp.executor.isShutdown()) {
                resultTemp.executor = Executors.newSingleThreadExecutor();
            }

            if (!resultTemp.executor.isShutdown()) {
                resultTemp.executor.submit(new Callable<Object>() {
                    @Override
                    @Nullable
                    public Object call() throws Exception {
                        resultTemp.networkType = resultTemp.connectionInfo.getNetworkType(tm);
                        resultTemp.signalStrength = signalStrength;
                        resultTemp.timestamp = System.currentTimeMillis();
                        return null;
                    }
                });
            }
        }
        // Set without waiting for the submitted task, so it points at this manager's result before
        // that result holds the new values.
        lastResult = resultTemp;
    }

    @Override
    @NonNull
    public Set<ContinuousMonitor> getRequiredListeners() {
        Set<ContinuousMonitor> result = new HashSet<>();
        // A new set is built on each call, holding the shared monitor instance.
        result.add(SignalStrengthMonitor.InstanceHolder.INSTANCE);
        return result;
    }

    @Override
    public void perform(MeasurementInstruction instruction) {
        // getSignalStrength exists only from API level 28, so on older devices this method records
        // nothing.
        if (Build.VERSION.SDK_INT >= 28) {
            TelephonyManager telephonyManager = TelephonyUtilsFactoryImpl.InstanceHolder.INSTANCE.getTelephonyManager(RaltaTiaNdcSdk.context);
            if (telephonyManager != null) {
                SignalStrength signalStrength = telephonyManager.getSignalStrength();
                if (signalStrength != null) {
                    recordSignalStrength(signalStrength, telephonyManager);
                }
            }
        }
    }

    @Override
    public int getTimeRequired() {
        // Zero means the reading is taken at once.
        return 0;
    }

    @Override
    @NonNull
    public Map<TelephonyManager, Saveable> getMultiSimResults() {
        // Listeners are notified before the caller gets the map, which is the live shared map and
        // not a snapshot.
        notifyFinished();
        return resultByManager;
    }

    @Override
    public Saveable retrieveResult() {
        // Returns whichever manager's result was recorded last, not a merge of all SIMs.
        notifyFinished();
        return lastResult;
    }

    @Override
    @NonNull
    public MeasurementManager.MeasurementClass getType() {
        return MeasurementManager.MeasurementClass.SIGNAL_STRENGTH;
    }
}
