/*
 * Holds a process-wide verbose-logging flag behind a static getter and setter, and offers
 * level-named logging calls (v, d, i, w, e), each with and without a Throwable. Every logging body
 * is empty, so calls produce no output and never consult the flag.
 */
package io.vallelin.beacons.parsing.logging;

public final class LogManager {
    /**
     * Public and non-final, so it can be written directly as well as through the setter; it starts
     * out false.
     */
    public static boolean sVerboseLoggingEnabled;

    public static boolean isVerboseLoggingEnabled() {
        return sVerboseLoggingEnabled;
    }

    public static void setVerboseLoggingEnabled(boolean verboseLoggingEnabled) {
        sVerboseLoggingEnabled = verboseLoggingEnabled;
    }

    /**
     * The message and varargs are accepted but never read or formatted.
     */
    public static void v(String tag, String message, Object... args) {
    }

    public static void v(Throwable tr, String tag, String message, Object... args) {
    }

    public static void d(String tag, String message, Object... args) {
    }

    public static void d(Throwable tr, String tag, String message, Object... args) {
    }

    public static void i(String tag, String message, Object... args) {
    }

    public static void i(Throwable tr, String tag, String message, Object... args) {
    }

    public static void w(String tag, String message, Object... args) {
    }

    public static void w(Throwable tr, String tag, String message, Object... args) {
    }

    public static void e(String tag, String message, Object... args) {
    }

    public static void e(Throwable tr, String tag, String message, Object... args) {
    }
}
