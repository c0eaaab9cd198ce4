package io.vallelin.networkmodule.core.modules.base

import com.google.gson.Gson
import io.vallelin.networkmodule.core.data.OkHttpTimeouts
import okhttp3.Interceptor

/**
 * What a [BaseModule] builds its client and Retrofit instance from. An encrypted module sends its
 * bodies through [gzipInterceptor].
 */
data class BaseModuleSettingsImpl(
    val apiKeyHeader: String,
    val apiKey: String,
    val interceptors: List<Interceptor>,
    val okHttpTimeouts: OkHttpTimeouts,
    val isEncrypted: Boolean,
    val gzipInterceptor: Interceptor,
    val gson: Gson,
    val debug: Boolean,
    val baseUrl: String,
    val networkSettings: BaseUrlContract
)
