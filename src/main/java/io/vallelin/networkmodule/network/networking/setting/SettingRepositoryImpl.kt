package io.vallelin.networkmodule.network.networking.setting

import com.google.gson.Gson
import io.vallelin.common.config.MainConfig
import io.vallelin.networkmodule.network.NetworkSettings
import io.vallelin.utils.core.persistence.SharedPreferences

/**
 * Fetches the main configuration and stores it as JSON under
 * [NetworkSettings.sharedPrefsMainConfigKey].
 */
class SettingRepositoryImpl(
    private val settingsApi: SettingsApi,
    private val sharedPreferences: SharedPreferences,
    private val networkSettings: NetworkSettings
) : SettingRepository {

    override fun fetchMainConfig(): MainConfig? {
        val mainConfig = settingsApi.getMainConfig().execute().body() ?: return null
        sharedPreferences.edit().putString(networkSettings.sharedPrefsMainConfigKey, Gson().toJson(mainConfig)).apply()
        return mainConfig
    }
}
