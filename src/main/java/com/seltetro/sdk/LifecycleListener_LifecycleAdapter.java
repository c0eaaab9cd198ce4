/*
 * Dispatches lifecycle events to a LifecycleListener: ON_STOP calls appDidExitForeground and
 * ON_START calls appDidEnterForeground. Every other event, and any call made for the any-event
 * pass, does nothing.
 */
package com.seltetro.sdk;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class LifecycleListener_LifecycleAdapter implements GeneratedAdapter {
    public final LifecycleListener listener;

    public LifecycleListener_LifecycleAdapter(LifecycleListener listener2) {
        this.listener = listener2;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_STOP) {
            // When a logger is present, each method runs only if the logger approves it, which
            // keeps one event from invoking the same method twice; without a logger it always
            // runs.
            if (!hasLogger || logger.approveCall("appDidExitForeground", 1)) {
                this.listener.appDidExitForeground();
            }
        } else if (event != Lifecycle.Event.ON_START) {
        } else {
            if (!hasLogger || logger.approveCall("appDidEnterForeground", 1)) {
                this.listener.appDidEnterForeground();
            }
        }
    }
}
