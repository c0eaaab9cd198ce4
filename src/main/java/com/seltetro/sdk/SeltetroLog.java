package com.seltetro.sdk;

import android.util.Log;

/**
 * The SDK's log: warnings and errors go to the device log while {@link #enabled}; debug lines are
 * written by their callers while {@link #debugEnabled}. SdkCore sets both from the configuration.
 */
public final class SeltetroLog {

    public static boolean enabled = true;
    public static boolean debugEnabled;

    public static void w(String tag, String message) {
        if (enabled) {
            Log.w(tag, message);
        }
    }

    public static void e(String tag, String message, Throwable t) {
        if (enabled) {
            Log.e(tag, message, t);
        }
    }
}
