package io.vallelin.networkmodule.core.modules.base

import retrofit2.Retrofit

/**
 * A module of the ValleLin back end: the given headers, on the settings' base URL, or on the
 * legacy base URL once the legacy fallback is enabled.
 */
abstract class BaseValleLinModule<T>(
    val headerMap: Map<String, String>,
    networkSettings: BaseModuleSettingsImpl
) : BaseModule<T>(networkSettings) {

    override fun provideHeaderMap(): Map<String, String> = headerMap

    override fun provideRetrofitBuilder(): Retrofit.Builder =
        if (networkSettings.networkSettings.legacyFallbackEnabled)
            defaultRetrofitBuilder.baseUrl(networkSettings.networkSettings.provideRetrofitLegacyBaseUrl())
        else defaultRetrofitBuilder
}
