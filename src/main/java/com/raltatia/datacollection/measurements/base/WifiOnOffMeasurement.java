/*
 * Reads whether Wi-Fi is enabled on the device as a single measurement that takes no waiting time.
 * perform lazily creates the result under the instance lock and, when the Wi-Fi-state permission
 * is held, stores WifiManager.isWifiEnabled in it. retrieveResult notifies finish listeners and
 * returns the same result object, creating an empty one if perform never ran. Without the
 * permission the flag keeps its earlier value, or null, which maps to the EMPTY event.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.Context;
import android.net.wifi.WifiManager;

import androidx.annotation.NonNull;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;
import com.raltatia.datacollection.permissions.PermissionsManager;
import com.raltatia.sdk.current.common.measurements.templates.Saveable;

public class WifiOnOffMeasurement extends AbstractFinishListenable implements SingleMeasurement {
  /**
   * Shared by perform and retrieveResult, and created by whichever of them runs first.
   */
  public WifiOnOffMeasurementResult result;

  @Override
  public Saveable retrieveResult() {
    // Finish listeners are told first, even if the flag was never set.
    notifyFinished();
    WifiOnOffMeasurementResult currentResult;
    synchronized (this) {
      if (this.result == null) {
        this.result = new WifiOnOffMeasurementResult();
      }
      currentResult = this.result;
    }
    String message = "retrieveResult() returned: " + currentResult;
    return currentResult;
  }

  @Override
  @NonNull
  public MeasurementManager.MeasurementClass getType() {
    return MeasurementManager.MeasurementClass.WIFI_ON_OFF;
  }

  @Override
  public int getTimeRequired() {
    return 0;
  }

  @Override
  public void perform(@NonNull MeasurementInstruction measurementInstruction) {
    synchronized (this) {
      String message = "perform() called with: instruction = [" + measurementInstruction + "]";
      WifiOnOffMeasurementResult currentResult;
      synchronized (this) {
        if (this.result == null) {
          this.result = new WifiOnOffMeasurementResult();
        }
        currentResult = this.result;
      }
      this.result = currentResult;
      // Without the permission nothing is written, so the flag from an earlier run, or null,
      // remains.
      if (PermissionsManager.SingletonHolder.INSTANCE.hasWifiStatePermission()) {
        // setWifiOn also copies the value into the static instance of the result class.
        this.result.setWifiOn(((WifiManager) RaltaTiaNdcSdk.context.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled());
      }
    }
  }
}
