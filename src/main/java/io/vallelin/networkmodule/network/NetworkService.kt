package io.vallelin.networkmodule.network

import io.vallelin.networkmodule.network.modules.LibraryModule
import io.vallelin.networkmodule.network.networking.beacon.BeaconRepository
import io.vallelin.networkmodule.network.networking.event.EventsRepository
import io.vallelin.networkmodule.network.networking.ipv4.Ipv4Repository
import io.vallelin.networkmodule.network.networking.location.LocationRepository
import io.vallelin.networkmodule.network.networking.setting.SettingRepository
import io.vallelin.networkmodule.network.networking.signalframe.SignalFrameRepository
import io.vallelin.utils.core.persistence.SharedPreferences

/**
 * The process-wide network client; the companion keeps the one shared instance.
 */
interface NetworkService {

    val beaconRepository: BeaconRepository
    val eventsRepository: EventsRepository
    val ipv4Repository: Ipv4Repository
    val libraryModule: LibraryModule
    val locationsRepository: LocationRepository
    val settingRepository: SettingRepository
    val signalFrameRepository: SignalFrameRepository
    val networkSettings: NetworkSettings
    var sharedPreferences: SharedPreferences

    fun reinitialize(config: NetworkSettings, debug: Boolean): NetworkService

    companion object {

        const val CLIENT_NOT_INITIALIZED_PLEASE_CALL_NETWORK_SERVICE_INIT =
            "Client is not yet initialized. Please call NetworkService.initializeIfNeeded(networkSettings, debug)"

        @Volatile
        var INSTANCE: NetworkService? = null

        @Synchronized
        fun getOrInitialize(networkSettings: NetworkSettings, debug: Boolean): NetworkService =
            INSTANCE ?: NetworkServiceImpl(networkSettings = networkSettings, debug = debug)

        @Synchronized
        fun initializeIfNeeded(networkSettings: NetworkSettings, debug: Boolean): NetworkService =
            getOrInitialize(networkSettings, debug)

        @Synchronized
        fun get(): NetworkService = checkNotNull(INSTANCE) { CLIENT_NOT_INITIALIZED_PLEASE_CALL_NETWORK_SERVICE_INIT }

        @Synchronized
        fun isInitialized(): Boolean = INSTANCE != null
    }
}
