package com.seltetro.sdk;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Static entry point of the SDK.
 */

public final class Seltetro {

    /**
     * Action to be used to receive a {@link Payload} broadcast event.
     *<br>To listen for the action, register a receiver like:
     *<pre style="background-color: #eeeeee; font-family: monospace;">
     *  registerReceiver(mBroadcastReceiver, new IntentFilter(Seltetro.ACTION_PAYLOAD_RECEIVED)); </pre>
     *<br>The received payload is read from the intent extras using
     *    the key {@link #EXTRA_PAYLOAD}.
     *<br>To stop listening, unregister the receiver like:
     *<pre style="background-color: #eeeeee; font-family: monospace;">
     *  unregisterReceiver(mBroadcastReceiver); </pre>
     */
    public static final String ACTION_PAYLOAD_RECEIVED = "com.seltetro.sdk.ACTION_PAYLOAD_RECEIVED";
    /**
     * Intent extra key of the payload delivered with {@link #ACTION_PAYLOAD_RECEIVED}.
     */
    public static final String EXTRA_PAYLOAD = "com.seltetro.sdk.EXTRA_PAYLOAD";
    /**
     * Action to be used to receive an Inventory Updated broadcast event. Register a receiver like:
     *<pre style="background-color: #eeeeee; font-family: monospace;">
     *  registerReceiver(mBroadcastReceiver, new IntentFilter(Seltetro.ACTION_INVENTORY_UPDATED)); </pre>
     *
     *<br>To stop listening, unregister the receiver like:
     *<pre style="background-color: #eeeeee; font-family: monospace;">
     *  unregisterReceiver(mBroadcastReceiver); </pre>
     */
    public static final String ACTION_INVENTORY_UPDATED = "com.seltetro.sdk.ACTION_INVENTORY_UPDATED";
    /**
     * Set once by with(). It is volatile so a core created on one thread is seen by the others.
     * Every static call below checks it for null first and does nothing, or returns null or false,
     * until with() has run.
     */
    public static volatile SdkCore core;


    /**
     * Start the sdk without a configuration
     */
    public static void with(@NonNull Context context) {
        // A null config is passed on to SdkCore as is.
        Seltetro.with(context, null);
    }

    /**
     * Start the sdk with configuration, if it was not started yet
     * @param config the configuration
     */
    public static void with(@NonNull Context context, @Nullable SeltetroConfig config) {
        // Only the first call builds a core. The config of any later call is ignored, even if it
        // differs from the first.
        if (core == null) {
            // The application context is kept instead of the caller's, so an Activity passed in is
            // not held for the life of the SDK.
            final Context appContext = context.getApplicationContext();
            core = new SdkCore(appContext, config);
            // core is assigned before start() runs, so a later with() call returns at the null
            // check even while start is still working.
            core.start(appContext);
        }
    }

    /**
     * Stop scanning
     */
    public static void stopScanning(@NonNull Context context) {
        if (core != null) core.stopScanning(context);
    }

    /**
     * Start scanning
     */
    public static void startScanning(@NonNull Context context) {
        if (core != null) core.startScanning(context);
    }


    /**
     * Call this method from an Activity to request the permissions
     * required by the SDK
     */
    @Nullable
    public static String[] requestPermissions(Activity activity) {
        // Returns null, not an empty array, when the SDK has not been initialized.
        return core != null ? core.requestPermissions(activity) : null;
    }

    /**
     * Call this method from an Activity to request the given permissions
     */
    @Nullable
    public static String[] requestPermissions(Activity activity, String[] permissions) {
        return core != null ? core.requestPermissions(activity, permissions) : null;
    }

    /**
     * Returns true if sdk has the permissions it needs, otherwise returns false
     * @param c a Context instance
     * @return boolean
     */
    public static boolean hasSDKPermissions(@NonNull Context c) {
        return core != null && core.hasSdkPermissions(c);
    }


    /**
     * Forwards the result of a permission request to the SDK
     */
    public static void onRequestPermissionsResult(@NonNull Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Before with() this does nothing, so a permission result that arrives then is lost.
        if (core != null) core.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * @return true if sdk is stopped or not initialized, else false
     */
    public static boolean isStopped() {
        // An SDK that was never initialized counts as stopped, so this is true before with() is
        // called.
        return null == core || core.isStopped();
    }


    /**
     * To be used, if a custom user id is to be set
     * @param customId an identifier set by the app developer
     */
    public static void setCustomId(@NonNull String customId) {
        if (core != null) core.setCustomId(customId);
    }

    /**
     * @return the custom id set by app developer
     */
    public static String getCustomId() {
        // Returns null before with() is called.
        return core != null ? core.getCustomId() : null;
    }



    /**
     * Returns the Wakeup geofence, if it exists
     * @see WakeupGeofence
     */
    @Nullable
    public static WakeupGeofence getWakeupGeofence() {
        return core != null ? core.getWakeupGeofence() : null;
    }


    /**
     * Get the sdk core, logging a warning if the sdk was not initialized
     *
     * @return the core, null otherwise
     */
    @Nullable
    public static SdkCore getCore() {
        // Unlike the other accessors, this one logs a warning when called before with().
        if (null == core) {
            SeltetroLog.w("Seltetro", "The SDK must be initialized using Seltetro.with(Context, SeltetroConfig)");
            return null;
        }
        return core;
    }

}
