package io.vallelin.networkmodule.core.modules.base

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Builds the Retrofit API [T] of one module: its headers on every request, the settings'
 * interceptors, gzip when encrypted, the timeouts, and body logging in debug.
 */
abstract class BaseModule<T>(val networkSettings: BaseModuleSettingsImpl) {

    abstract fun provideApiClassType(): Class<T>

    abstract fun provideHeaderMap(): Map<String, String>

    abstract fun provideRetrofitBuilder(): Retrofit.Builder

    val okHttpClient: OkHttpClient by lazy {
        val headerMap = provideHeaderMap()
        OkHttpClient.Builder().apply {
            addInterceptor { chain ->
                chain.proceed(chain.request().newBuilder().apply {
                    headerMap.forEach { (name, value) -> header(name, value) }
                }.build())
            }
            networkSettings.interceptors.forEach { addInterceptor(it) }
            if (networkSettings.isEncrypted) addInterceptor(networkSettings.gzipInterceptor)
            if (networkSettings.debug) addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
            readTimeout(networkSettings.okHttpTimeouts.read, TimeUnit.MILLISECONDS)
            writeTimeout(networkSettings.okHttpTimeouts.write, TimeUnit.MILLISECONDS)
            connectTimeout(networkSettings.okHttpTimeouts.connect, TimeUnit.MILLISECONDS)
        }.build()
    }

    val defaultRetrofitBuilder: Retrofit.Builder
        get() = Retrofit.Builder()
            .baseUrl(networkSettings.baseUrl)
            .addConverterFactory(GsonConverterFactory.create(networkSettings.gson))

    val api: T by lazy {
        provideRetrofitBuilder().client(okHttpClient).build().create(provideApiClassType())
    }
}
