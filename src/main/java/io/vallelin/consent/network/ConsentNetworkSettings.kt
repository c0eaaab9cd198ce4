/*
 * Holds every setting the consent network layer needs: credentials, domain and stage,
 * interceptors, timeouts, throttling intervals, persisted preferences and install time. It also
 * implements BaseUrlContract, so Retrofit base URLs come from here. Every URL is built by
 * formatting a domain and the stage into one https template, and the legacy URL reuses that path
 * with legacyBaseUrl.
 */
package io.vallelin.consent.network

import io.vallelin.consent.network.contracts.ProvidersContract
import io.vallelin.networkmodule.core.data.OkHttpTimeouts
import io.vallelin.networkmodule.core.interceptors.GzipRequestInterceptor
import io.vallelin.networkmodule.core.modules.base.BaseUrlContract
import io.vallelin.utils.core.persistence.SharedPreferences
import okhttp3.Interceptor

data class ConsentNetworkSettings(

    val apiKey: String,
    override val baseUrlDomain: String,
    val stage: String,
    val legacyBaseUrl: String = "consent-api.example",
    val gzipInterceptor: Interceptor = GzipRequestInterceptor(),
    val interceptors: List<Interceptor> = listOf(),
    val readTimeoutMillis: Long = TWENTY_SECONDS_MILLIS,
    val writeTimeoutMillis: Long = TWENTY_SECONDS_MILLIS,
    val connectTimeoutMillis: Long = TWENTY_SECONDS_MILLIS,
    val providersContract: ProvidersContract,
    val preventSubmitSameConsent: Boolean,
    val minimumDurationSinceLastRecommendedUiElementsCallMillis: Long,
    val minimumDurationSinceLastUserConsentStatusesCallMillis: Long,
    val consentSharedPreferences: SharedPreferences,
    val installationTime: Long,
    val useGeocoder: Boolean

) : BaseUrlContract {

    /**
     * Declared in the class body rather than the constructor, so the data class's equals,
     * hashCode, toString and copy ignore it, and a copy starts back at false.
     */
    override var legacyFallbackEnabled: Boolean = false

    /**
     * Built once, on first access, from the three millisecond values; since those are vals the
     * cached object cannot go stale.
     */
    val timeouts: OkHttpTimeouts by lazy {
        OkHttpTimeouts(
            readTimeoutMillis,
            writeTimeoutMillis,
            connectTimeoutMillis
        )
    }

    /**
     * Exact string comparison with no normalisation: with the default, only a baseUrlDomain of
     * exactly "consent-api.example" counts as legacy.
     */
    override fun baseUrlDomainIsLegacy(): Boolean =
        baseUrlDomain == legacyBaseUrl

    override fun provideRetrofitBuilderBaseUrl(domain: String): String =
        String.format(URL_WITH_DOMAIN_AND_STAGE, domain, stage)

    override fun provideRetrofitLegacyBaseUrl(): String =
        provideRetrofitBuilderBaseUrl(legacyBaseUrl)
}
