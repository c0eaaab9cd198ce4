package io.vallelin.networkmodule.network.networking.setting

import com.google.gson.Gson
import io.vallelin.common.config.MainConfig
import io.vallelin.networkmodule.network.NetworkSettings
import io.vallelin.utils.core.persistence.SharedPreferences

/**
 * Fetches the main configuration and stores its JSON, as served, under
 * [NetworkSettings.sharedPrefsMainConfigKey].
 */
class SettingRepositoryImpl(
    private val settingsApi: SettingsApi,
    private val sharedPreferences: SharedPreferences,
    private val networkSettings: NetworkSettings
) : SettingRepository {

    override fun fetchMainConfig(): MainConfig? {
        // Kept as served: the SDK reads it in a newer form, with members that this one lacks.
        val json = settingsApi.getMainConfig().execute().body() ?: return null
        sharedPreferences.edit().putString(networkSettings.sharedPrefsMainConfigKey, json.toString()).apply()
        return Gson().fromJson(json, MainConfig::class.java)
    }
}
