package io.vallelin.location

import io.vallelin.location.base.XLocationCallback
import io.vallelin.location.base.XLocationProvider
import io.vallelin.location.base.XLocationRequest

/**
 * Handles the [XLocationProvider] and [XLocationRequest] to start/stop
 * location updates.
 * */
public interface LocationUpdaterContract {

    /** @property xLocationCallback [XLocationCallback] for receiving [XLocationProvider] updates. */
    public val xLocationCallback: XLocationCallback

    /** @property xLocationProvider An API for interacting with the device's fused or native location APIs. */
    public val xLocationProvider: XLocationProvider<Void?>

    /** @property locationRequest The parameters used when requesting location updates. */
    public val locationRequest: XLocationRequest

    /**
     * Starts location updates.
     * */
    public suspend fun startLocationUpdates()

    /**
     * Stops location updates.
     * */
    public suspend fun stopLocationUpdates()

}
