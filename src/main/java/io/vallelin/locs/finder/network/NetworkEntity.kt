/*
 * Wraps the NetworkService singleton as an entity. Construction first sets up ContextProvider,
 * then initializes the service or reinitializes the running one with settings and a debug flag
 * read from the context's resources. get() returns the shared instance.
 */
package io.vallelin.locs.finder.network

import android.content.Context
import io.vallelin.locs.R
import io.vallelin.locs.contextprovider.ContextProvider
import io.vallelin.locs.finder.IEntity
import io.vallelin.locs.utils.MainConfigUtil
import io.vallelin.networkmodule.network.NetworkService
import io.vallelin.networkmodule.network.NetworkSettings

/**
 * A Network Entity
 */
class NetworkEntity(context: Context): IEntity {

    init {
        ContextProvider.initIfNeeded(context)
        ensureNetworkServiceInitialization(context)
    }

    override fun get(): NetworkService {
        return NetworkService.get()
    }

    companion object {
        /**
         * Synchronized on the companion, so parallel constructions cannot both take the initialize
         * branch.
         */
        @Synchronized
        fun ensureNetworkServiceInitialization(context: Context,
                                               networkSettings: NetworkSettings = MainConfigUtil.provideNetworkSettings(context),
                                               debugValue: Boolean = context.resources.getBoolean(R.bool.xm_network_debug)) {
            // A running service receives both the new settings and the debug flag. Omitted
            // arguments are rebuilt from the context on each call.
            if (NetworkService.isInitialized()) {
                NetworkService.get().reinitialize(networkSettings, debugValue)
            } else {
                NetworkService.initializeIfNeeded(networkSettings, debugValue)
            }
        }
    }
}
