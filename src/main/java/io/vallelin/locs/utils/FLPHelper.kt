package io.vallelin.locs.utils

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

/**
 * The pending intent through which the SDK receives location updates that last until removed.
 */
object FLPHelper {

    const val ACTION_LOCATION_UPDATES = "io.vallelin.locs.action.LOCATION_UPDATES"

    private const val REQUEST_CODE = 101

    fun getPendingIntentForIndefiniteLocationUpdates(context: Context): PendingIntent =
        PendingIntent.getBroadcast(
            context, REQUEST_CODE,
            Intent(ACTION_LOCATION_UPDATES).setPackage(context.packageName),
            // Location updates fill in the intent's extras, so it stays mutable.
            PendingIntent.FLAG_UPDATE_CURRENT or
                (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0)
        )
}
