/*
 * Watches the telephony service state and passes each change to ServiceStateMeasurement.a, along
 * with the TelephonyManager the listener was created for. The listener subscribes only to
 * service-state events, and one shared instance is reached through the holder class.
 */
package com.raltatia.datacollection.measurements.continuous;

import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import com.raltatia.datacollection.measurements.base.ServiceStateMeasurement;

public class ServiceStateMonitor extends TelephonyManagerMonitor {
    @Override
    public PhoneStateListener createPhoneStateListener(TelephonyManager tm) {
        return new PhoneStateListener() {
            @Override
            public void onServiceStateChanged(ServiceState serviceState) {
                // Debug message is built but never logged
                new StringBuilder("onServiceStateChanged() called with: serviceState = [").append(serviceState).append("] From thread: ").append(Thread.currentThread().getId()).append(" isMainThread [").append(Looper.myLooper() == Looper.getMainLooper()).append("]");
                // The listener captures tm, so each change is paired with the manager it was built
                // for.
                ServiceStateMeasurement.a(serviceState, tm);
            }
        };
    }

    @Override
    public void onStopListening(TelephonyManager tm) {

    }

    @Override
    public int getListenEvents() {
        // This mask tells the telephony service which callbacks to deliver, matching the single
        // overridden callback.
        return PhoneStateListener.LISTEN_SERVICE_STATE;
    }

    @Override
    public String getName() {
        return "ServiceStateMonitor";
    }

    /**
     * The JVM initializes this holder class only on first access to INSTANCE, so the single
     * monitor is created lazily and thread-safely.
     */
    public static final class InstanceHolder {
        public static final ServiceStateMonitor INSTANCE = new ServiceStateMonitor();
    }
}
