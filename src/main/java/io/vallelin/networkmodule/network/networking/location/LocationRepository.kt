package io.vallelin.networkmodule.network.networking.location

/**
 * Uploads locations; true when the back end accepted them.
 */
interface LocationRepository {

    fun sendLocations(locations: Any): Boolean
}
