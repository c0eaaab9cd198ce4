/*
 * Adapts the Play services fused location client to the XLocationProvider interface, so callers
 * get updates as library types. requestLocationUpdates converts the XLocationRequest and registers
 * one shared LocationCallback on the given Looper. That callback wraps each result or availability
 * change and hands it to xLocationCallback in a coroutine launched on coroutineScope.
 * removeLocationUpdates unregisters that same callback instance, so it stops only what
 * requestLocationUpdates started.
 */
package io.vallelin.location.gms.flp

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.os.Looper

import androidx.annotation.VisibleForTesting

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Task

import io.vallelin.location.base.XLocationAvailabilityImpl
import io.vallelin.location.base.XLocationCallback
import io.vallelin.location.base.XLocationProvider
import io.vallelin.location.base.XLocationRequest
import io.vallelin.location.base.XLocationResultImp
import io.vallelin.utils.logging.getXLog

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class FusedLocationProvider(
        private val context: Context,
        private val xLocationCallback: XLocationCallback,
        private val delegate: FusedLocationProviderClient =
                LocationServices.getFusedLocationProviderClient(context),
        private val coroutineScope: CoroutineScope = GlobalScope) :
    XLocationProvider<Void?> {

    override fun getXLocationCallback(): XLocationCallback = xLocationCallback

    override fun getCoroutineScope(): CoroutineScope = coroutineScope


    @VisibleForTesting
    val locationCallback: LocationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            // Delivery moves off the Looper thread into coroutineScope; with the default
            // GlobalScope, separate launches may run in parallel, so the order of delivery is not
            // enforced here.
            coroutineScope.launch {
                val xLocationResult = if (locationResult != null) {
                    // Null entries are dropped from the location list, while lastLocation is
                    // passed through as given.
                    XLocationResultImp(
                            locationResult.locations.filterNotNull(),
                            locationResult.lastLocation)

                } else {
                    XLocationResultImp()
                }
                xLocationCallback.onLocationResult(xLocationResult)
            }
        }

        override fun onLocationAvailability(locationAvailability: LocationAvailability) {
            getXLog().d(locationAvailability.toString())

            coroutineScope.launch {
                val xLocationAvailability = XLocationAvailabilityImpl(
                        locationAvailability?.isLocationAvailable ?: false)
                xLocationCallback.onLocationAvailability(xLocationAvailability)
            }
        }
    }

    /**
     * The Task may complete with a null Location when the client has no cached fix.
     */
    override fun getLastKnownLocation(): Task<Location> = delegate.lastLocation

    /**
     * The lint permission check is silenced, so callers must already hold a location permission or
     * Play services rejects the request.
     */
    @SuppressLint("MissingPermission")
    override fun requestLocationUpdates(xLocationRequest: XLocationRequest, looper: Looper): Task<Void?> {
        val fusedLocationRequest: LocationRequest = xLocationRequest.toFusedLocationRequest()

        getXLog().d("xLocationRequest        = $xLocationRequest")
        getXLog().d("fusedLocationRequest    = $fusedLocationRequest")

        return delegate.requestLocationUpdates(fusedLocationRequest, locationCallback, looper)
    }

    override fun removeLocationUpdates(): Task<Void?> = delegate.removeLocationUpdates(
            locationCallback)
}
