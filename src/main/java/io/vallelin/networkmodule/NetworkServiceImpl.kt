/*
 * Implements the service by delegating all setup to LibraryModule and copying its repositories
 * into the exposed properties. The constructor opens the private SharedPreferences file named in
 * the settings, then runs init. That method sets the global debug flag, builds the module, assigns
 * every lateinit repository and registers this object as the shared INSTANCE. reinitialize runs
 * the same init again on the live object, so callers holding it see the new repositories.
 */
package io.vallelin.networkmodule

import android.content.Context
import android.content.SharedPreferences

import androidx.annotation.VisibleForTesting

import io.vallelin.networkmodule.modules.LibraryModule
import io.vallelin.networkmodule.network.beacon.BeaconRepository
import io.vallelin.networkmodule.network.event.EventsRepository
import io.vallelin.networkmodule.network.ipv4.Ipv4Repository
import io.vallelin.networkmodule.network.location.LocationRepository
import io.vallelin.networkmodule.network.optant.OptantsRepository
import io.vallelin.networkmodule.network.setting.SettingRepository
import io.vallelin.networkmodule.network.wirelessregistry.WirelessRegistryRepository

class NetworkServiceImpl(context: Context,
                         @Volatile
                         override var networkSettings: NetworkSettings,
                         debug: Boolean = NetworkService.provideDebugValue(context)) : NetworkService {

    override lateinit var libraryModule: LibraryModule
    override lateinit var locationsRepository: LocationRepository
    override lateinit var settingRepository: SettingRepository
    override lateinit var optantsRepository: OptantsRepository
    override lateinit var beaconRepository: BeaconRepository
    override lateinit var wirelessRegistryRepository: WirelessRegistryRepository
    override lateinit var ipv4Repository: Ipv4Repository
    override lateinit var eventsRepository: EventsRepository
    /**
     * Must stay above the init block: initializers run in source order, so moving it below would
     * pass an unassigned value to init.
     */
    override var sharedPreferences: SharedPreferences = context.getSharedPreferences(
        networkSettings.sharedPrefsFilename, Context.MODE_PRIVATE
    )

    init {
        init(context, networkSettings, debug, sharedPreferences)
    }

    /**
     * Synchronized on this instance, so a reinitialize from another thread cannot interleave with
     * the field assignments.
     */
    @VisibleForTesting
    @Synchronized
    fun init(context: Context,
             networkSettings: NetworkSettings,
             debug: Boolean,
             sharedPreferences: SharedPreferences) {

        this.networkSettings = networkSettings

        NetworkService.debug = debug

        libraryModule = LibraryModule.initialize(
            context,
            networkSettings,
            sharedPreferences,
            debug
        )

        // Every lateinit repository is set here, so none is left unassigned once the constructor
        // returns.
        locationsRepository = libraryModule.locationsRepository
        settingRepository = libraryModule.settingRepository
        optantsRepository = libraryModule.optantsRepository
        beaconRepository = libraryModule.beaconRepository
        wirelessRegistryRepository = libraryModule.wirelessRegistryRepository
        ipv4Repository = libraryModule.ipv4Repository
        eventsRepository = libraryModule.eventsRepository

        // Registers directly, without the companion's lock; forceInitialize and getOrInitialize
        // then store the same object again.
        NetworkService.INSTANCE = this
    }

    @Synchronized
    override fun reinitialize(context: Context,
                              config: NetworkSettings,
                              debug: Boolean): NetworkService {

        // Reuses the preferences opened at construction, so a different sharedPrefsFilename in
        // config does not open a new file.
        init(context, config, debug, sharedPreferences)
        return this
    }
}
