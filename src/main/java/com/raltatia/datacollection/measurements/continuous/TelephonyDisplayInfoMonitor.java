/*
 * Keeps the latest TelephonyDisplayInfo in the shared
 * TelephonyDisplayInfoMeasurementResult.instance. The base class calls createPhoneStateListener
 * for each TelephonyManager on its handler thread. No listener is built when the read-phone-state
 * permission is missing. The permission is checked again on every callback, so callbacks are
 * ignored if it is lost after registration.
 */
package com.raltatia.datacollection.measurements.continuous;

import android.annotation.SuppressLint;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyDisplayInfo;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;

import com.raltatia.datacollection.measurements.base.TelephonyDisplayInfoMeasurementResult;
import com.raltatia.datacollection.permissions.PermissionsManager;

public class TelephonyDisplayInfoMonitor extends TelephonyManagerMonitor {
  public PermissionsManager permissionsManager = PermissionsManager.getInstance();

  public static final class InstanceHolder {
    public static final TelephonyDisplayInfoMonitor INSTANCE = new TelephonyDisplayInfoMonitor();
  }

  @Override
  public PhoneStateListener createPhoneStateListener(TelephonyManager telephonyManager) {
    StringBuilder sb = new StringBuilder();
    sb.append("getPhoneStateListenerForTelephonyManager() called with: telephonyManager = [");
    sb.append(telephonyManager);
    sb.append("]");
    sb.toString();
    if (!this.permissionsManager.hasReadPhoneStatePermission()) {
      // Returning null makes the base class skip this manager, so nothing is registered for it and
      // nothing is unregistered later.
      return null;
    }
    return new PhoneStateListener() {
      @Override
      @SuppressLint({"MissingPermission"})
      public void onDisplayInfoChanged(@NonNull TelephonyDisplayInfo telephonyDisplayInfo) {
        if (TelephonyDisplayInfoMonitor.this.permissionsManager.hasReadPhoneStatePermission()) {
          StringBuilder sb = new StringBuilder();
          sb.append("onDisplayInfoChanged - ");
          sb.append(telephonyDisplayInfo);
          sb.toString();
          super.onDisplayInfoChanged(telephonyDisplayInfo);
          // The shared result is created on the first callback if nothing created it before. Every
          // manager's listener writes into this one object, so the most recent callback wins.
          if (TelephonyDisplayInfoMeasurementResult.instance == null) {
            TelephonyDisplayInfoMeasurementResult.instance = new TelephonyDisplayInfoMeasurementResult();
          }
          TelephonyDisplayInfoMeasurementResult result = TelephonyDisplayInfoMeasurementResult.instance;
          String updateMessage = "updateTelephonyDisplayInfo() called with: telephonyDisplayInfo = [" + telephonyDisplayInfo + "]";
          result.telephonyDisplayInfo = telephonyDisplayInfo;
        }
      }
    };
  }

  @Override
  public int getListenEvents() {
    // This is the event mask for TelephonyManager.listen; it must cover display-info changes for
    // onDisplayInfoChanged to be called.
    return 1048576;
  }

  @Override
  public String getName() {
    return "TelephonyDisplayInfoMonitor";
  }

  @Override
  public void onStopListening(TelephonyManager telephonyManager) {
  }
}
