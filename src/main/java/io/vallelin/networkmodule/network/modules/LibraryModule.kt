/*
 * Builds the networking dependency graph on demand: one shared module, created from the settings
 * and debug flag, feeds each per-feature module, whose api objects back the repositories. Every
 * property is lazy, so nothing is built until first read, and then only once per instance. The
 * companion holds a process-wide instance that each initialize call replaces.
 */
package io.vallelin.networkmodule.network.modules

import android.annotation.SuppressLint
import io.vallelin.networkmodule.network.NetworkSettings
import io.vallelin.networkmodule.network.networking.beacon.BeaconRepository
import io.vallelin.networkmodule.network.networking.beacon.BeaconRepositoryImpl
import io.vallelin.networkmodule.network.networking.event.EventsRepository
import io.vallelin.networkmodule.network.networking.event.EventsRepositoryImpl
import io.vallelin.networkmodule.network.networking.ipv4.Ipv4Repository
import io.vallelin.networkmodule.network.networking.location.LocationRepository
import io.vallelin.networkmodule.network.networking.location.LocationRepositoryImpl
import io.vallelin.networkmodule.network.networking.setting.SettingRepository
import io.vallelin.networkmodule.network.networking.setting.SettingRepositoryImpl
import io.vallelin.networkmodule.network.networking.signalframe.SignalFrameRepository
import io.vallelin.utils.core.persistence.SharedPreferences

data class LibraryModule(
        val networkSettings: NetworkSettings,
        val sharedPreferences: SharedPreferences,
        val debug: Boolean
) {

    /**
     * Every feature module and the ipv4 repository get this same instance, so they share whatever
     * it builds.
     */
    val sharedModule by lazy { SharedModule(networkSettings, debug) }

    val beaconsModule by lazy { BeaconsModule(sharedModule) }
    val eventsModule by lazy { EventsModule(sharedModule) }
    val ipv4Module by lazy { Ipv4Module(sharedModule) }
    val locationModule by lazy { LocationModule(sharedModule) }
    val settingsModule by lazy { SettingsModule(sharedModule) }
    val signalFrameModule by lazy { SignalFrameModule(sharedModule) }

    /**
     * Reading a repository first forces its feature module and, through it, the shared module.
     */
    val locationsRepository: LocationRepository by lazy { LocationRepositoryImpl(locationModule.api) }
    val eventsRepository: EventsRepository by lazy { EventsRepositoryImpl(eventsModule.api) }
    val settingRepository: SettingRepository by lazy { SettingRepositoryImpl(settingsModule.api, sharedPreferences, networkSettings) }
    val beaconRepository: BeaconRepository by lazy { BeaconRepositoryImpl(beaconsModule.api) }
    val wirelessRegistryRepository by lazy { SignalFrameRepository(signalFrameModule.api) }
    val ipv4Repository by lazy { Ipv4Repository(sharedPreferences, ipv4Module.api, sharedModule.provideMyInetAddressValidator(), networkSettings) }

    companion object {

        /**
         * Volatile so a value written by initialize is seen by threads that read INSTANCE without
         * taking the lock.
         */
        @SuppressLint("StaticFieldLeak") @Volatile
        internal var INSTANCE: LibraryModule? = null

        /**
         * Each call builds a fresh module and overwrites the previous instance, so earlier lazily
         * built values are not carried over.
         */
        @Synchronized @JvmStatic
        fun initialize(
                networkSettings: NetworkSettings,
                sharedPreferences: SharedPreferences,
                debug: Boolean
        ): LibraryModule {

            val libraryModule = LibraryModule(networkSettings, sharedPreferences, debug)
            INSTANCE = libraryModule

            return libraryModule
        }
    }
}
