/*
 * Observes lifecycle start and stop events and forwards them to the SDK core as foreground entry
 * and exit, passing the context given at construction. When the core is null, the event is only
 * logged. Logging happens only while SeltetroLog.enabled is set.
 */
package com.seltetro.sdk;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.util.Log;

public class LifecycleListener implements LifecycleObserver {

    public Context context;

    public LifecycleListener(Context context) {
        this.context = context;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void appDidEnterForeground() {
        if (SeltetroLog.enabled) {
            Log.d("LifecycleListener", "Entered foreground");
        }
        SdkCore core = Seltetro.getCore();
        if (core != null) {
            core.onAppEnteredForeground(context);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void appDidExitForeground() {
        if (SeltetroLog.enabled) {
            Log.d("LifecycleListener", "Exited foreground");
        }
        SdkCore core = Seltetro.getCore();
        if (core != null) {
            core.onAppExitedForeground(context);
        }
    }
}
