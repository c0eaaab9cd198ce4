/*
 * Contract for delivering location updates to a PendingIntent rather than a callback, with a
 * helper that converts a received Intent into an XLocationResult. The helper never returns null;
 * missing or unextractable data yields an empty result.
 */
package io.vallelin.location.base

import android.app.PendingIntent
import android.content.Intent
import com.google.android.gms.location.LocationResult
import com.google.android.gms.tasks.Task

interface XPendingIntentLocationProvider<R> {

    suspend fun requestLocationUpdates(
            xLocationRequest: XLocationRequest,
            pendingIntent: PendingIntent): Task<R>

    suspend fun removeLocationUpdates(pendingIntent: PendingIntent): Task<R>

    companion object {
        fun extractLocationResult(intent: Intent): XLocationResult {
            return if (LocationResult.hasResult(intent)) {
                val result = LocationResult.extractResult(intent)
                if (result != null) {
                    val locations = result.locations
                    val lastLocation = result.lastLocation
                    // Passes lastLocation explicitly, keeping the value Play Services reports
                    // instead of the list's final element.
                    XLocationResultImp(locations, lastLocation)
                } else {
                    XLocationResultImp()
                }
            } else {
                XLocationResultImp()
            }
        }
    }
}
