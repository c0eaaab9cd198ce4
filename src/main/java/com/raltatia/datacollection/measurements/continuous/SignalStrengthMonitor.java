/*
 * Passes every signal-strength change from each subscribed TelephonyManager to
 * SignalStrengthMeasurement.recordSignalStrength. The base class registers the listener from
 * createPhoneStateListener on its handler thread, using the event mask from getListenEvents. On
 * stop it calls onStopListening for each manager, which shuts down the executor held by that
 * manager's result.
 */
package com.raltatia.datacollection.measurements.continuous;

import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.raltatia.datacollection.measurements.base.SignalStrengthMeasurement;
import com.raltatia.datacollection.measurements.base.SignalStrengthMeasurementResult;

import java.util.concurrent.TimeUnit;

public class SignalStrengthMonitor extends TelephonyManagerMonitor {

  public static final class InstanceHolder {
    /**
     * Creating the singleton starts its handler thread through the base constructor.
     */
    public static final SignalStrengthMonitor INSTANCE = new SignalStrengthMonitor();
  }

  @Override
  public PhoneStateListener createPhoneStateListener(final TelephonyManager telephonyManager) {
    return new PhoneStateListener() {
      @Override
      public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        StringBuilder sb = new StringBuilder();
        sb.append("onSignalStrengthsChanged() called with: signalStrength = [");
        sb.append(signalStrength);
        sb.append("] From thread: ");
        sb.append(Thread.currentThread().getId());
        sb.append(" isMainThread [");
        sb.append(Looper.myLooper() == Looper.getMainLooper());
        sb.append("]");
        sb.toString();
        SignalStrengthMeasurement.recordSignalStrength(signalStrength, telephonyManager);
      }
    };
  }

  @Override
  public int getListenEvents() {
    // This is the event mask passed to TelephonyManager.listen; it must include signal-strength
    // changes, or the callback above is never invoked.
    return 256;
  }

  @Override
  public String getName() {
    return "SignalStrengthMonitor";
  }

  @Override
  public void onStopListening(TelephonyManager telephonyManager) {
    SignalStrengthMeasurementResult result = SignalStrengthMeasurement.getResult(telephonyManager);
    synchronized (result.mLock) {
      if (result.mExecutor != null) {
        result.mExecutor.shutdown();
        try {
          // Waits up to 5 seconds for queued work, then forces shutdown and waits up to 5 seconds
          // more; an interrupt also forces shutdown.
          if (!result.mExecutor.awaitTermination(5, TimeUnit.SECONDS)) {
            result.mExecutor.shutdownNow();
            result.mExecutor.awaitTermination(5, TimeUnit.SECONDS);
          }
        } catch (InterruptedException unused) {
          result.mExecutor.shutdownNow();
        }
      }
    }
  }
}
