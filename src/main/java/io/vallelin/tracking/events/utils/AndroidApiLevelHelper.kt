package io.vallelin.tracking.events.utils

import android.os.Build

/**
 * The Android version checks of the event trackers.
 */
object AndroidApiLevelHelper {

    fun isAndroid10AndAbove(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
}
