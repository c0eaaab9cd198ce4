/*
 * Wraps ConsentNetworkService as an IEntity. Constructing one brings the shared service in line
 * with the given settings, and get returns the service singleton. Because setup reinitializes a
 * service that is already initialized, later constructions apply their settings to the existing
 * service.
 */
package io.vallelin.locs.finder.consent

import android.content.Context

import io.vallelin.consent.network.ConsentNetworkService
import io.vallelin.consent.network.ConsentNetworkSettings
import io.vallelin.locs.R
import io.vallelin.locs.finder.IEntity
import io.vallelin.locs.utils.MainConfigUtil

class ConsentNetworkEntity(context: Context, consentNetworkSettings: ConsentNetworkSettings): IEntity {

    init {
        ensureConsentServiceInitialization(context, consentNetworkSettings)
    }

    /**
     * Returns the current singleton on each call, not one captured at construction.
     */
    override fun get(): ConsentNetworkService = ConsentNetworkService.get()

    companion object {

        // Synchronized so that the isInitialized check and the first initialize cannot interleave
        // across threads. The defaults read settings from MainConfigUtil and the debug flag from a
        // boolean resource.
        @Synchronized
        fun ensureConsentServiceInitialization(context: Context,
                                               networkSettings: ConsentNetworkSettings = MainConfigUtil.createConsentNetworkSettings(context),
                                               debug: Boolean = context.resources.getBoolean(R.bool.xm_consent_debug)) {

            if (ConsentNetworkService.isInitialized()) {
                ConsentNetworkService.get().reinitialize(networkSettings = networkSettings, debug = debug)
            } else {
                ConsentNetworkService.initialize(networkSettings = networkSettings, debug = debug)
            }

        }
    }

}
