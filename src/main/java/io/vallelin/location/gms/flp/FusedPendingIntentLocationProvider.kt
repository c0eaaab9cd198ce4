/*
 * Requests and cancels fused location updates that Play services delivers through a PendingIntent
 * instead of a callback, converting the request with toFusedLocationRequest. Because updates go to
 * the intent, they can reach its receiver or service even when this object no longer exists.
 */
package io.vallelin.location.gms.flp

import android.app.PendingIntent
import android.content.Context

import androidx.annotation.RequiresPermission
import androidx.annotation.VisibleForTesting

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Task

import io.vallelin.location.base.XLocationRequest
import io.vallelin.location.base.XPendingIntentLocationProvider

class FusedPendingIntentLocationProvider(
        @VisibleForTesting val context: Context,
        @VisibleForTesting val fusedLocationProvider: FusedLocationProviderClient =
                LocationServices.getFusedLocationProviderClient(context)) :
        XPendingIntentLocationProvider<Void?> {

    /**
     * Cancels only updates registered with an equal PendingIntent, so the caller must pass an
     * intent matching the one used when requesting.
     */
    @RequiresPermission(anyOf = ["android.permission.ACCESS_COARSE_LOCATION","android.permission.ACCESS_FINE_LOCATION"])
    override suspend fun removeLocationUpdates(pendingIntent: PendingIntent): Task<Void?>  =
        fusedLocationProvider.removeLocationUpdates(pendingIntent)

    @RequiresPermission(anyOf = ["android.permission.ACCESS_COARSE_LOCATION","android.permission.ACCESS_FINE_LOCATION"])
    override suspend fun requestLocationUpdates(xLocationRequest: XLocationRequest,
                                                pendingIntent: PendingIntent): Task<Void?> =
        fusedLocationProvider.requestLocationUpdates(
            xLocationRequest.toFusedLocationRequest(),
            pendingIntent)

}
