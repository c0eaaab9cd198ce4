package com.raltatia.datacollection.measurements.base;

import android.os.SystemClock;

/**
 * Helper to check whether a location is recent (recorded within the given age limit).
 */
public final class LocationUtils {
    /**
     * A null location is never recent. An age exactly equal to the limit counts as stale because
     * the comparison is strict.
     */
    public static boolean isRecentLocation(TimeFixedLocation location, long ageLimitMs) {
        String message = "isRecentLocation() called with: location = [" + location + "], ageLimitMs = [" + ageLimitMs + "]";
        return location != null && SystemClock.elapsedRealtime() - location.mElapsedRealTimeMillis < ageLimitMs;
    }
}
