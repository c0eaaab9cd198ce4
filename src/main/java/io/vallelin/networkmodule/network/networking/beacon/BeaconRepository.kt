package io.vallelin.networkmodule.network.networking.beacon

/**
 * Uploads beacons; true when the back end accepted them.
 */
interface BeaconRepository {

    fun sendBeacons(beacons: Any): Boolean
}
