/*
 * Runs a one-shot trigger-sensor reading. perform registers triggerListener on the default sensor
 * of the subclass's type and starts a timer that unregisters it after 2000 ms. A trigger sets the
 * subclass's duration to 2000. retrieveResult unregisters again, tells finish listeners, and
 * returns the duration object as the result. perform must run before retrieveResult on API 18 and
 * above, since the static sensorManager is only created in perform.
 */
package com.raltatia.datacollection.measurements.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.TriggerEvent;
import android.hardware.TriggerEventListener;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;
import com.raltatia.sdk.current.common.DeviceApi;
import com.raltatia.sdk.current.common.measurements.templates.Saveable;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A special class to handle Trigger Sensor Measurement, it reports one event then is automatically disabled.
 */
@TargetApi(18)
abstract public class TriggerSensorMeasurement extends AbstractFinishListenable implements SingleMeasurement {
    /**
     * One listener per instance; the same object is passed to requestTriggerSensor and to both
     * cancel calls, so each cancel targets this registration.
     */
    @NonNull
    public final TriggerEventListener triggerListener = new TriggerEventListener() {
        @Override
        public void onTrigger(TriggerEvent event) {
            // The event's data is not read; only the duration value is set.
            getDuration().setDuration(2000L);
        }
    };
    /**
     * Static and created once, so every subclass instance shares the same manager.
     */
    @Nullable
    public static SensorManager sensorManager;
    /**
     * Null when the device has no default sensor of the requested type; it is looked up again on
     * each perform.
     */
    public Sensor sensor;

    public abstract int getSensorType();

    /**
     * The returned object must also implement Saveable, or the cast in retrieveResult throws
     * ClassCastException.
     */
    public abstract MeasurementDuration getDuration();

    @Nullable
    @Override
    public MeasurementManager.MeasurementClass getType() {
        return null;
    }

    @Override
    public void perform(MeasurementInstruction measurementInstruction) {
        int SDK_INT = DeviceApi.getInstance().getSdkVersion();
        // JELLY_BEAN_MR2 is API 18, matching @TargetApi(18); below it nothing is registered and no
        // timer starts.
        if (SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return;
        }
        if (sensorManager == null) {
            // RaltaTiaNdcSdk.context must be non-null on the first call, or this throws
            // NullPointerException.
            sensorManager = (SensorManager) RaltaTiaNdcSdk.context.getSystemService(Context.SENSOR_SERVICE);
        }
        sensor = sensorManager.getDefaultSensor(getSensorType());
        if (sensor != null) {
            sensorManager.requestTriggerSensor(triggerListener, sensor);
        }
        // A new Timer per call, with its own thread; timer.cancel after the single run ends that
        // thread.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (triggerListener != null) {
                    try {
                        // An IllegalArgumentException from this cancel is caught and ignored.
                        sensorManager.cancelTriggerSensor(triggerListener, sensor);
                    } catch (IllegalArgumentException e) {}
                }
                timer.cancel();
            }
        }, 2000);
    }

    @NonNull
    @Override
    public Saveable retrieveResult() {
        // Same API 18 gate as perform, so the cancel is only attempted where perform could have
        // registered.
        int SDK_INT = DeviceApi.getInstance().getSdkVersion();
        if (SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            try {
                // Cancels here too, so the listener is removed even when the result is collected
                // before the 2000 ms timer fires.
                sensorManager.cancelTriggerSensor(triggerListener, sensor);
            } catch (IllegalArgumentException e) {
            }
        }
        // Listeners are notified before the result is returned to the caller.
        notifyFinished();
        return (Saveable) getDuration();
    }

}
