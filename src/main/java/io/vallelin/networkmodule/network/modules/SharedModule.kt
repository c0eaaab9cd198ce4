/*
 * Builds shared network configuration from NetworkSettings, each piece on first access: a Gson,
 * request header maps and BaseModuleSettingsImpl variants. The header maps build on one another.
 * Each variant is a copy of baseModuleSettingsImpl with its encryption flag, Gson or base URL
 * changed, so reading any variant first builds the base settings.
 */
package io.vallelin.networkmodule.network.modules

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import io.vallelin.networkmodule.core.modules.base.BaseModuleSettingsImpl
import io.vallelin.networkmodule.network.NetworkSettings
import io.vallelin.utils.core.inet.MyInetAddressValidator

@Suppress("CanBeParameter")
class SharedModule(val networkSettings: NetworkSettings, val debug: Boolean) {

  /**
   * Lenient parsing accepts malformed JSON, and NaN or infinite floats are written instead of
   * rejected.
   */
  val gson: Gson by lazy {
    GsonBuilder().setLenient().serializeSpecialFloatingPointValues().create()
  }

  /**
   * Sends the API key with the encryption header set to "true".
   */
  val encodedMapHeader: Map<String, String> by lazy {
    mapOf(
          API_ENC_HEADER to "true",
          API_KEY_HEADER to networkSettings.apiKey
      )
  }

  val locationHeaderMap: Map<String, String> by lazy {
    encodedMapHeader
  }

  val settingsHeadersMap: Map<String, String> by lazy {
    // Adding a pair yields a new map, so locationHeaderMap stays unchanged.
    locationHeaderMap + (API_SETTING_HEADER to API_SETTING_VERSION)
  }

  val baseModuleSettingsImpl: BaseModuleSettingsImpl by lazy {
    BaseModuleSettingsImpl(apiKeyHeader = API_KEY_HEADER,
        apiKey = networkSettings.apiKey,
        interceptors = networkSettings.interceptors,
        okHttpTimeouts = networkSettings.okHttpTimeouts,
        networkSettings = networkSettings,
        isEncrypted = true,
        gzipInterceptor = networkSettings.gzipInterceptor,
        gson = gson,
        debug = debug,
        baseUrl = networkSettings.provideRetrofitBuilderBaseUrl())
  }

  val ipv4BaseModuleSettingsImpl: BaseModuleSettingsImpl by lazy {
    baseModuleSettingsImpl.copy(isEncrypted = false, baseUrl = networkSettings.ipv4Url)
  }

  val settingsBaseModuleSettingsImpl: BaseModuleSettingsImpl by lazy {
    baseModuleSettingsImpl.copy(isEncrypted = false)
  }

  /**
   * Its Gson is not lenient and leaves HTML characters unescaped.
   */
  val wirelessRegistryModuleSettingsImpl: BaseModuleSettingsImpl by lazy {
    baseModuleSettingsImpl.copy(
        isEncrypted = true,
        gson = GsonBuilder()
            .serializeSpecialFloatingPointValues()
            .disableHtmlEscaping()
            .create(),
        baseUrl = networkSettings.sfUrl
    )
  }

  fun provideMyInetAddressValidator(): MyInetAddressValidator {
    return MyInetAddressValidator.getInstance()
  }
}
