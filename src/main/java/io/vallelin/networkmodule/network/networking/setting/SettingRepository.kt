package io.vallelin.networkmodule.network.networking.setting

import io.vallelin.common.config.MainConfig

/**
 * The SDK's main configuration from the back end; null when it could not be had.
 */
interface SettingRepository {

    fun fetchMainConfig(): MainConfig?
}
