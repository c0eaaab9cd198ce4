/*
 * Builds a LibraryModule from the given settings and exposes that module's repositories as
 * properties of this service. The constructor calls init, which stores the settings, initializes
 * the module with the sharedPreferences property fixed at construction, copies each repository
 * reference and registers this object as NetworkService.INSTANCE. reinitialize repeats that
 * sequence under the same lock, replacing the repositories in place and returning the same object,
 * while sharedPreferences keeps its constructor value.
 */
package io.vallelin.networkmodule.network

import androidx.annotation.VisibleForTesting
import io.vallelin.networkmodule.network.modules.LibraryModule
import io.vallelin.networkmodule.network.networking.beacon.BeaconRepository
import io.vallelin.networkmodule.network.networking.event.EventsRepository
import io.vallelin.networkmodule.network.networking.ipv4.Ipv4Repository
import io.vallelin.networkmodule.network.networking.location.LocationRepository
import io.vallelin.networkmodule.network.networking.setting.SettingRepository
import io.vallelin.networkmodule.network.networking.signalframe.SignalFrameRepository
import io.vallelin.utils.core.persistence.SharedPreferences

class NetworkServiceImpl(

    @Volatile override var networkSettings: NetworkSettings

    , override var sharedPreferences: SharedPreferences =
        networkSettings.sharedPreferences

    , debug: Boolean

) : NetworkService {

    /**
     * Every lateinit repository is assigned only in init, which the constructor runs, so all are
     * set before construction returns.
     */
    override lateinit var beaconRepository: BeaconRepository
    override lateinit var eventsRepository: EventsRepository
    override lateinit var ipv4Repository: Ipv4Repository
    override lateinit var libraryModule: LibraryModule
    override lateinit var locationsRepository: LocationRepository
    override lateinit var settingRepository: SettingRepository
    override lateinit var signalFrameRepository: SignalFrameRepository


    init { init(networkSettings, debug) }


    @Synchronized
    @VisibleForTesting
    fun init(
        networkSettings: NetworkSettings,
        debug: Boolean
    ) {

        this.networkSettings = networkSettings

        libraryModule = LibraryModule.initialize(
            networkSettings = networkSettings
            , sharedPreferences = sharedPreferences
            , debug = debug
        )

        locationsRepository = libraryModule.locationsRepository
        settingRepository = libraryModule.settingRepository
        beaconRepository = libraryModule.beaconRepository
        // The signal frame repository is the module's wirelessRegistryRepository.
        signalFrameRepository = libraryModule.wirelessRegistryRepository
        ipv4Repository = libraryModule.ipv4Repository
        eventsRepository = libraryModule.eventsRepository

        // Published only after every repository field above has been assigned.
        NetworkService.INSTANCE = this
    }


    /**
     * Same monitor as init, and the lock is reentrant, so calling init from here cannot deadlock.
     */
    @Synchronized
    override fun reinitialize(
        config: NetworkSettings,
        debug: Boolean
    ): NetworkService {
        init(config, debug)
        return this
    }

}
