package io.vallelin.location.native_

import android.Manifest
import android.app.PendingIntent
import android.content.Context
import android.location.Criteria
import android.location.LocationManager

import androidx.annotation.RequiresPermission

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

import io.vallelin.location.XLocationProviderException
import io.vallelin.location.base.XLocationRequest
import io.vallelin.location.base.XPendingIntentLocationProvider

/**
 * Delivers LocationManager updates to a PendingIntent, for devices without Play services. The
 * provider is picked by the criteria that the request's priority maps to, as in
 * [NativeLocationProvider]; a failed call gives a failed Task.
 */
class NativePendingIntentLocationProvider(
        context: Context,
        private val locationManager: LocationManager? =
                context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
) : XPendingIntentLocationProvider<Void?> {

    private fun getCriteriaFromRequest(xLocationRequest: XLocationRequest): Criteria =
            Criteria().apply {
                when (xLocationRequest.priority) {
                    XLocationRequest.PRIORITY_HIGH_ACCURACY -> accuracy = Criteria.ACCURACY_FINE
                    XLocationRequest.PRIORITY_BALANCED_POWER_ACCURACY -> accuracy = Criteria.ACCURACY_COARSE
                    XLocationRequest.PRIORITY_LOW_POWER, XLocationRequest.PRIORITY_NO_POWER -> powerRequirement = Criteria.POWER_LOW
                    else -> throw IllegalArgumentException("invalid accuracy ${xLocationRequest.priority}")
                }
            }

    @RequiresPermission(anyOf = [Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION])
    override suspend fun requestLocationUpdates(
            xLocationRequest: XLocationRequest,
            pendingIntent: PendingIntent): Task<Void?> =
            tryAsTask {
                it.requestLocationUpdates(
                        xLocationRequest.interval,
                        xLocationRequest.smallestDisplacement,
                        getCriteriaFromRequest(xLocationRequest),
                        pendingIntent)
            }

    @RequiresPermission(anyOf = [Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION])
    override suspend fun removeLocationUpdates(pendingIntent: PendingIntent): Task<Void?> =
            tryAsTask { it.removeUpdates(pendingIntent) }

    private fun tryAsTask(call: (LocationManager) -> Unit): Task<Void?> =
            try {
                locationManager?.let(call)
                Tasks.forResult(null)
            } catch (t: Throwable) {
                Tasks.forException(XLocationProviderException("There was an error", t))
            }
}
