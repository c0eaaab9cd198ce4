package io.vallelin.locs.initialize

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager

/**
 * Tells the status listeners of [AndroidValleLin] what happened.
 */
object AndroidValleLinStatusHelper {

    fun notifyLocationPermissionMissingIfNeeded(context: Context) {
        val granted = listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            .any { context.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }
        if (!granted) {
            AndroidValleLinImpl.sendAndroidValleLinStatus(AndroidValleLinResultImpl(
                AndroidValleLinStatus.LOCATION_PERMISSION_MISSING,
                "The location permission is missing: no location is collected until it is granted."))
        }
    }

    fun failedToShutdown(reason: String) {
        AndroidValleLinImpl.sendAndroidValleLinStatus(AndroidValleLinResultImpl(
            AndroidValleLinStatus.SHUTDOWN_FAILED, "Failed to shut down$reason"))
    }

    fun sucessfullyShutdown() {
        AndroidValleLinImpl.sendAndroidValleLinStatus(AndroidValleLinResultImpl(
            AndroidValleLinStatus.SHUTDOWN_SUCCESSFUL, "Shut down: all work is cancelled."))
    }
}
