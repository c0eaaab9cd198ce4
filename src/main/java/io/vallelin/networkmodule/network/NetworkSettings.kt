/*
 * Declares the settings contract that the network service reads for timeouts, interceptors,
 * preference keys, endpoints and limits, plus two URL constants.
 */
package io.vallelin.networkmodule.network

import io.vallelin.networkmodule.core.data.OkHttpTimeouts
import io.vallelin.networkmodule.core.modules.base.BaseUrlContract
import io.vallelin.utils.core.persistence.SharedPreferences
import io.vallelin.utils.core.setup.Utilities
import okhttp3.Interceptor

const val URL_WITH_DOMAIN_AND_STAGE: String = "https://%1\$s/%2\$s/"
const val LEGACY_BASE_URL: String = "legacy-api.example"

/**
 * Settings to configure endpoints and Gaid retrieval.
 */
interface NetworkSettings : BaseUrlContract {

    /**
     * Timeout values for the networking client.
     *
     * @see [OkHttpTimeouts]
     */
    val okHttpTimeouts: OkHttpTimeouts

    val stage: String

    val interceptors: List<Interceptor>

    val gzipInterceptor: Interceptor

    val sharedPrefsMainConfigKey: String

    /**
     * The only settable member of this contract; every other one is read-only.
     */
    var sharedPrefsGaidKey: String

    val sharedPreferences: SharedPreferences

    val apiKey: String

    val ipv4Url: String

    val legacyBaseUrl: String

    val maxIpv4AgeMinutes: Int

    val sfUrl: String

    val utilities: Utilities

    val daysRefreshEUCountries: Int

}
