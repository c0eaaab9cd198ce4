/*
 * Declares the network service contract and a process-wide singleton holder for it. Callers create
 * the service through initialize, initializeIfNeeded, getOrInitialize or forceInitialize, then
 * fetch it with get. Every one of these paths builds a NetworkServiceImpl, and its construction
 * also stores itself in INSTANCE. All companion methods except provideDebugValue lock on the
 * companion object, so creation and lookup do not interleave, while the volatile fields stay
 * readable without the lock.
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

interface NetworkService {

    val beaconRepository: BeaconRepository
    val eventsRepository: EventsRepository
    val ipv4Repository: Ipv4Repository
    val locationsRepository: LocationRepository
    val optantsRepository: OptantsRepository
    val wirelessRegistryRepository: WirelessRegistryRepository
    val settingRepository: SettingRepository
    val networkSettings: NetworkSettings
    var sharedPreferences: SharedPreferences
    val libraryModule: LibraryModule

    companion object {

        /**
         * Message of the IllegalStateException thrown by get when no instance exists yet.
         */
        const val CLIENT_NOT_INITIALIZED_PLEASE_CALL_NETWORK_SERVICE_INIT =
            "Client is not yet initialized. Please call NetworkService.initialize(context,networkSettings)"

        /**
         * Global flag written by each NetworkServiceImpl.init; volatile so readers see the latest
         * value without locking.
         */
        @Volatile
        var debug = false

        @VisibleForTesting
        @Volatile
        var INSTANCE: NetworkService? = null

        /**
         * Always builds a new instance and replaces any existing one; nothing is called on the
         * previous service here.
         */
        @Synchronized
        fun forceInitialize(context: Context,
                        networkSettings: NetworkSettings, debug: Boolean): NetworkServiceImpl {

            val impl = NetworkServiceImpl(context, networkSettings, debug)
            INSTANCE = impl
            return impl
        }

        /**
         * Returns the stored instance when present, in which case the given context, settings and
         * debug are ignored; otherwise it creates and stores a new one.
         */
        @Synchronized
        fun getOrInitialize(context: Context,
                            networkSettings: NetworkSettings, debug: Boolean): NetworkService {
            var service = INSTANCE
            if (service == null) {
                service = NetworkServiceImpl(context, networkSettings, debug)
                INSTANCE = service
            }
            return service
        }

        @Synchronized
        fun get(): NetworkService {
            val service = INSTANCE
            // Throws IllegalStateException when no instance has been created yet.
            check(service != null) { CLIENT_NOT_INITIALIZED_PLEASE_CALL_NETWORK_SERVICE_INIT }
            return service
        }

        @Synchronized
        @Throws(IllegalStateException::class)
        fun initialize(context: Context,
                                networkSettings: NetworkSettings, debug: Boolean): NetworkService {
            // A second call fails here with IllegalStateException; reuse goes through
            // getOrInitialize or the instance's reinitialize instead.
            check(!isInitialized()) { "Already initialized." }
            return forceInitialize(context, networkSettings, debug)
        }

        @Synchronized
        fun initializeIfNeeded(context: Context,
                               networkSettings: NetworkSettings,
                               debug: Boolean): NetworkService {
            return getOrInitialize(context, networkSettings, debug)
        }

        @Synchronized
        fun isInitialized(): Boolean {
            return INSTANCE != null
        }

        @Synchronized
        fun isNotInitialized(): Boolean {
            return !isInitialized()
        }

        /**
         * Reads the xm_network_debug boolean resource, which is the default debug value of
         * NetworkServiceImpl.
         */
        fun provideDebugValue(context: Context): Boolean {
            return context.resources.getBoolean(R.bool.xm_network_debug)
        }
    }

    /**
     * Reruns setup on an existing instance with new settings and debug flag, and returns that same
     * object.
     */
    fun reinitialize(context: Context,
                     config: NetworkSettings,
                     debug: Boolean): NetworkService
}
