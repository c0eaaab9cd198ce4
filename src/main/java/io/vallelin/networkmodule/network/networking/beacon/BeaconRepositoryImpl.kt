package io.vallelin.networkmodule.network.networking.beacon

class BeaconRepositoryImpl(private val api: BeaconsApi) : BeaconRepository {

    override fun sendBeacons(beacons: Any): Boolean = api.sendBeacons(beacons).execute().isSuccessful
}
