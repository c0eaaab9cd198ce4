package io.vallelin.consent.network.modules

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import io.vallelin.consent.network.ConsentNetworkSettings
import io.vallelin.consent.network.utils.EncoderHelper
import io.vallelin.consent.network.utils.GsonSerializer
import io.vallelin.consent.network.utils.provideConsentInterfacesAdapterMap
import io.vallelin.consent.network.utils.registerTypeAdapterMap
import io.vallelin.networkmodule.core.modules.base.BaseModuleSettingsImpl
import io.vallelin.utils.core.serialization.Serializer
import okhttp3.Interceptor
import okhttp3.logging.HttpLoggingInterceptor

/**
 * Class to share common fields across [ConsentModule] instances. Builds a [BaseModuleSettingsImpl],
 * a [Gson] & an [EncoderHelper] instance from the given [ConsentNetworkSettings].
 *
 * @param[consentNetworkSettings] - a [ConsentNetworkSettings] impl object.
 * @param[debug] - a [Boolean] object specifying whether to log network requests & responses to logcat.
 *
 * */
internal class SharedModule(

    val consentNetworkSettings: ConsentNetworkSettings,

    val debug: Boolean
) {

    /**
     * These are read once at construction; later changes on consentNetworkSettings are not picked
     * up.
     */
    val gzipInterceptor: Interceptor = consentNetworkSettings.gzipInterceptor

    val interceptors: List<Interceptor> = consentNetworkSettings.interceptors

    val apiKey: String = consentNetworkSettings.apiKey

    val timeouts = consentNetworkSettings.timeouts

    /**
     * Built only on first use. Lenient mode accepts non-strict JSON, and special float
     * serialization lets NaN and Infinity be written instead of throwing.
     */
    val gson: Gson by lazy {
        GsonBuilder()
            .setLenient()
            .serializeSpecialFloatingPointValues()
            .registerTypeAdapterMap(provideConsentInterfacesAdapterMap())
            .create()
    }

    val serializer: Serializer by lazy { GsonSerializer(gson) }

    val encoderHelper by lazy { EncoderHelper(serializer) }

    /**
     * x-data-enc is always sent as the string "true", alongside the api key.
     */
    val encodedMapHeader: Map<String, String> by lazy {

        mapOf(

            "x-data-enc" to true.toString(),
            "x-api-key" to apiKey
        )
    }


    /**
     * Provides the [BaseModuleSettingsImpl] built from the api key, interceptors, timeouts, [gson]
     * & base url of [consentNetworkSettings].
     *
     * */
    val baseModuleSettingsImpl by lazy {

        // Keep this header name in step with the one in encodedMapHeader, since both are written
        // literally.
        BaseModuleSettingsImpl(

            "x-api-key",
            apiKey,
            interceptors,
            timeouts,
            true,
            gzipInterceptor,
            gson,
            debug,
            consentNetworkSettings.provideRetrofitBuilderBaseUrl(),
            consentNetworkSettings
        )
    }


// INTERCEPTORS
    fun provideBodyInterceptor(): HttpLoggingInterceptor =
        HttpLoggingInterceptor().apply {

            // BODY logs full request and response bodies, so it is on only when debug is true.
            level = if (debug) HttpLoggingInterceptor.Level.BODY
            else HttpLoggingInterceptor.Level.NONE
        }

    fun provideHeaderInterceptor(): HttpLoggingInterceptor =
        HttpLoggingInterceptor().apply {

            // HEADERS output includes the x-api-key value, so this also stays off unless debug is
            // set.
            level = if (debug) HttpLoggingInterceptor.Level.HEADERS
            else HttpLoggingInterceptor.Level.NONE
        }
}
