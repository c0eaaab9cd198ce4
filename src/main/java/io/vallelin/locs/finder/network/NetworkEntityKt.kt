@file:JvmName("NetworkEntityKt")

package io.vallelin.locs.finder.network

import android.content.Context
import io.vallelin.locs.R
import io.vallelin.locs.utils.MainConfigUtil
import io.vallelin.networkmodule.network.NetworkService

/**
 * Access [NetworkService] singleton. If not initialized yet, it is
 * initialized with the network settings provided by [MainConfigUtil].
 */
fun NetworkService.Companion.getExistingOrInitialize(context: Context): NetworkService {
    // Settings are built only when INSTANCE is null. An existing instance is returned unchanged,
    // without reinitialization.
    return INSTANCE ?: getOrInitialize(MainConfigUtil.provideNetworkSettings(context), context.resources.getBoolean(R.bool.xm_network_debug))
}
