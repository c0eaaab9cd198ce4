/*
 * Base for monitors that register a PhoneStateListener on each TelephonyManager the SDK finds and
 * remove those listeners on stop. Subclasses supply the listener for each manager, the event mask
 * and the thread name, and receive onStopListening for each stored manager. The constructor starts
 * a HandlerThread. start sets the started flag, loads the managers and posts the registration onto
 * that thread. stop clears the flag, quits the thread and unregisters every stored listener. The
 * listeners map, guarded by its own lock, is the state both paths share, and the atomic flag turns
 * a repeated start or stop into a no-op.
 */
package com.raltatia.datacollection.measurements.continuous;

import android.os.Handler;
import android.os.HandlerThread;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.utils.TelephonyUtilsFactoryImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class TelephonyManagerMonitor implements ContinuousMonitor {
  public HandlerThread handlerThread;
  /**
   * Holds only listeners that were actually registered, keyed by their manager, so stop knows
   * exactly what to unregister.
   */
  public final Map<TelephonyManager, PhoneStateListener> listeners = new HashMap();
  public final AtomicBoolean started = new AtomicBoolean(false);
  public List<TelephonyManager> telephonyManagers = new ArrayList();

  public abstract PhoneStateListener createPhoneStateListener(TelephonyManager telephonyManager);

  public abstract int getListenEvents();

  public abstract String getName();

  public abstract void onStopListening(TelephonyManager telephonyManager);

  public TelephonyManagerMonitor() {
    startThread();
  }

  public final void startThread() {
    this.handlerThread = new HandlerThread(getName());
    this.handlerThread.start();
  }

  @Override
  public void start() {
    // Only the first call after construction, or after a stop, proceeds. A second start while
    // running does nothing.
    if (this.started.compareAndSet(false, true)) {
      this.telephonyManagers = TelephonyUtilsFactoryImpl.InstanceHolder.INSTANCE.getTelephonyManagers(RaltaTiaNdcSdk.context);
      // getLooper returns null once the thread has ended, for example after stop quit it. A
      // restart then builds a new thread.
      if (this.handlerThread.getLooper() == null) {
        startThread();
      }
      new Handler(this.handlerThread.getLooper()).post(new Runnable() {
        @Override
        public void run() {
          synchronized (TelephonyManagerMonitor.this.listeners) {
            // The post can run after stop has cleared the flag. Checking it under the map lock
            // keeps a late run from adding listeners that nothing would remove.
            if (!TelephonyManagerMonitor.this.started.get()) {
              return;
            }
            for (TelephonyManager telephonyManager : TelephonyManagerMonitor.this.telephonyManagers) {
              PhoneStateListener createPhoneStateListener = TelephonyManagerMonitor.this.createPhoneStateListener(telephonyManager);
              // A subclass may return null to skip a manager, and such managers are neither
              // listened to nor stored.
              if (createPhoneStateListener != null) {
                telephonyManager.listen(createPhoneStateListener, TelephonyManagerMonitor.this.getListenEvents());
                TelephonyManagerMonitor.this.listeners.put(telephonyManager, createPhoneStateListener);
              }
            }
          }
        }
      });
      return;
    }
    getName();
  }

  @Override
  public void stop() {
    if (this.started.compareAndSet(true, false)) {
      HandlerThread thread = this.handlerThread;
      if (thread != null) {
        // Quitting the looper discards a registration still queued on the thread.
        thread.quit();
      }
      synchronized (this.listeners) {
        for (Map.Entry<TelephonyManager, PhoneStateListener> entry : this.listeners.entrySet()) {
          TelephonyManager telephonyManager = entry.getKey();
          PhoneStateListener phoneStateListener = entry.getValue();
          if (!(telephonyManager == null || phoneStateListener == null)) {
            // Listening with LISTEN_NONE unregisters this listener from the manager.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
          }
          if (telephonyManager != null) {
            onStopListening(telephonyManager);
          }
        }
        // Clearing lets a later start register fresh listeners without stale entries.
        this.listeners.clear();
      }
      return;
    }
    getName();
  }
}
