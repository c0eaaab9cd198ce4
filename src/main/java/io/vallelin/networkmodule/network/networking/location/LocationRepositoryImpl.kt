package io.vallelin.networkmodule.network.networking.location

class LocationRepositoryImpl(private val api: LocationsApi) : LocationRepository {

    override fun sendLocations(locations: Any): Boolean = api.sendLocations(locations).execute().isSuccessful
}
