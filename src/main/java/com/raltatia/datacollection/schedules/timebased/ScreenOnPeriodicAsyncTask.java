/*
 * Runs a background loop that calls callback.onPeriodElapsed once per period while the screen is
 * on and collection stays enabled, then reports completion on the main thread. doInBackground
 * hands off to runScreenOnLoop, which registers a screen listener for the loop's lifetime and
 * unregisters it when the loop exits. onPostExecute then calls notifyFinished, which passes this
 * task to callback.onTaskFinished.
 */
package com.raltatia.datacollection.schedules.timebased;

import android.os.AsyncTask;
import android.os.Build;

import androidx.annotation.RequiresApi;

/**
 * Uses the ScreenOnProvider to register and listen for screen on events. When the task
 * finishes it notifies the callback.
 */
public class ScreenOnPeriodicAsyncTask extends AsyncTask {

    public final Object lock = new Object();
    public final ScreenOnProviderInterface screenOnProvider;
    public PeriodicAsyncTaskCallback callback;
    public long period;
    public DataCollectionStatusProvider statusProvider;

    public ScreenOnPeriodicAsyncTask(ScreenOnProviderInterface screenOnProvider,
                                     long period, PeriodicAsyncTaskCallback callback,
                                     DataCollectionStatusProvider statusProvider) {
        this.screenOnProvider = screenOnProvider;
        this.callback = callback;
        this.period = period;
        this.statusProvider = statusProvider;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public Void runScreenOnLoop() {
        // On screen-on the listener wakes any thread waiting on lock; screen-off events are
        // ignored.
        final ScreenOnProvider.Listener listener = new ScreenOnProvider.Listener() {
            @Override
            public void onScreenOn() {
                synchronized (lock) {
                    lock.notify();
                }
            }

            @Override
            public void onScreenOff() {
            }
        };

        // When collection is already disabled, nothing is registered and the method returns at
        // once; onPostExecute still reports the task as finished.
        if (statusProvider.isCollectionEnabled()) {
            // register screen on event.
            screenOnProvider.registerListener(listener);

            while (statusProvider.isCollectionEnabled() && !isCancelled()) {
                if (screenOnProvider.isScreenOn()) {
                    callback.onPeriodElapsed();
                    // pause or sleep
                    try {
                        // An interrupt ends the sleep early and is swallowed; the loop then checks
                        // the enabled and cancelled conditions again.
                        Thread.sleep(period);
                    } catch (InterruptedException ignore) {
                    }
                } else {
                    // screen is off
                    synchronized (lock) {
                    }
                }
            }
            screenOnProvider.unregisterListener(listener);
        }

        return null;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void notifyFinished() {
        callback.onTaskFinished(this);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public Object doInBackground(Object[] params) {
        return runScreenOnLoop();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onPostExecute(Object result) {
        // After cancel, AsyncTask calls onCancelled instead of this method, so a cancelled task
        // never reaches callback.onTaskFinished.
        notifyFinished();
    }
}
