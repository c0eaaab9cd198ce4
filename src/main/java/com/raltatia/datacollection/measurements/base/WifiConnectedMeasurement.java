/*
 * Records the type of the currently active network as a single measurement that takes no waiting
 * time. perform reads the active NetworkInfo from the connectivity service when the device runs
 * API 22 or lower or the network-state permission is held, and stores its type in the result.
 * retrieveResult tells finish listeners and hands back that same result object, creating an empty
 * one if perform never ran or skipped the read. Both methods create the result lazily under the
 * instance lock, so they always share one object.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import androidx.annotation.NonNull;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;
import com.raltatia.datacollection.permissions.PermissionsManager;
import com.raltatia.sdk.current.common.DeviceApi;
import com.raltatia.sdk.current.common.measurements.templates.Saveable;

public class WifiConnectedMeasurement extends AbstractFinishListenable implements SingleMeasurement {
  /**
   * Stays null until perform or retrieveResult first runs, then the same object is reused.
   */
  public WifiConnectedMeasurementResult result;

  @Override
  public Saveable retrieveResult() {
    // Listeners are notified before the result is read, so they fire even when the result is still
    // empty.
    notifyFinished();
    WifiConnectedMeasurementResult currentResult;
    synchronized (this) {
      if (this.result == null) {
        this.result = new WifiConnectedMeasurementResult();
      }
      currentResult = this.result;
    }
    String message = "retrieveResult() returned: " + currentResult;
    return currentResult;
  }

  @Override
  @NonNull
  public MeasurementManager.MeasurementClass getType() {
    return MeasurementManager.MeasurementClass.WIFI_CONNECTED;
  }

  @Override
  public int getTimeRequired() {
    // Zero, because the reading happens entirely inside perform.
    return 0;
  }

  @Override
  public void perform(MeasurementInstruction measurementInstruction) {
    synchronized (this) {
      String message = "perform() called with: instruction = [" + measurementInstruction + "]";
      DeviceApi.getInstance();
      // On API 22 and lower the permission check is skipped, since runtime permissions start at
      // API 23. Without the permission on newer devices the result is left as it was.
      if (Build.VERSION.SDK_INT <= 22 || PermissionsManager.SingletonHolder.INSTANCE.hasNetworkStatePermission()) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) RaltaTiaNdcSdk.context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        WifiConnectedMeasurementResult currentResult;
        synchronized (this) {
          if (this.result == null) {
            this.result = new WifiConnectedMeasurementResult();
          }
          currentResult = this.result;
        }
        if (activeNetworkInfo != null) {
          currentResult.setNetworkConnectionType(activeNetworkInfo.getType());
        } else {
          // -1 marks no active network, which makes the result report Wi-Fi as not connected.
          currentResult.setNetworkConnectionType(-1);
        }
        String resultMessage = "perform() returned: " + currentResult;
      }
    }
  }
}
