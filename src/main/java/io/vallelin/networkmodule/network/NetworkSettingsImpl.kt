/*
 * Carries network configuration and derives Retrofit base URLs from it. Every URL formats the
 * shared template with a host and the stage, so the legacy URL follows the same pattern using
 * legacyBaseUrl.
 */
package io.vallelin.networkmodule.network

import io.vallelin.networkmodule.core.data.OkHttpTimeouts
import io.vallelin.utils.core.persistence.SharedPreferences
import io.vallelin.utils.core.setup.Utilities
import okhttp3.Interceptor

data class NetworkSettingsImpl(
    override val apiKey: String,
    override val sharedPreferences: SharedPreferences,
    override val sharedPrefsMainConfigKey: String,
    override var sharedPrefsGaidKey: String,
    override val daysRefreshEUCountries: Int,
    override val maxIpv4AgeMinutes: Int,
    override val okHttpTimeouts: OkHttpTimeouts,
    override val interceptors: List<Interceptor>,
    override val gzipInterceptor: Interceptor,
    override val stage: String,
    override val ipv4Url: String = "https://checkip.amazonaws.com",
    override val sfUrl: String = "https://api.observation-host.example/observation/",
    override val utilities: Utilities,
    override val legacyFallbackEnabled: Boolean,
    override val baseUrlDomain: String,
    override val legacyBaseUrl: String = LEGACY_BASE_URL
) : NetworkSettings {

    /**
     * True only on an exact, case-sensitive string match, so a host differing in letter case or by
     * a trailing slash does not count as legacy.
     */
    override fun baseUrlDomainIsLegacy(): Boolean =
        baseUrlDomain == legacyBaseUrl

    override fun provideRetrofitBuilderBaseUrl(domain: String): String =
        String.format(URL_WITH_DOMAIN_AND_STAGE, domain, stage)

    override fun provideRetrofitLegacyBaseUrl(): String = provideRetrofitBuilderBaseUrl(legacyBaseUrl)

}
