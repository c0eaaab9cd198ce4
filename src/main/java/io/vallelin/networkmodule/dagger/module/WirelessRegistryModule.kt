/*
 * Dagger module that builds the singleton WirelessRegistryApi from a WirelessRegistry-qualified
 * Retrofit builder and OkHttpClient. Unlike the Ipv4 path, the base URL comes from a string
 * resource rather than the main config, the converter uses its own Gson, and the client adds the
 * gzip interceptor but sets no timeouts. As a result, OkHttp's default timeouts apply.
 */
package io.vallelin.networkmodule.dagger.module

import android.content.Context

import com.google.gson.GsonBuilder

import dagger.Module
import dagger.Provides

import io.vallelin.networkmodule.R
import io.vallelin.networkmodule.dagger.annotation.Body
import io.vallelin.networkmodule.dagger.annotation.Header
import io.vallelin.networkmodule.dagger.annotation.WirelessRegistry
import io.vallelin.networkmodule.network.DataUsageInterceptor
import io.vallelin.networkmodule.network.wirelessregistry.WirelessRegistryApi
import io.vallelin.networkmodule.utils.GzipRequestInterceptor

import javax.inject.Singleton

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

@Module
class WirelessRegistryModule {

    @Provides
    @Singleton
    fun provideWirelessRegistryApi(
        @WirelessRegistry retrofitBuilder: Retrofit.Builder,
        @WirelessRegistry okHttpClient: OkHttpClient
    ): WirelessRegistryApi {
        return retrofitBuilder
            .client(okHttpClient)
            .build()
            .create(WirelessRegistryApi::class.java)
    }


    @Provides
    @WirelessRegistry
    fun provideWirelessRegistryRetrofitBuilder(
        context: Context
    ): Retrofit.Builder {

        val gson = GsonBuilder()
            .serializeSpecialFloatingPointValues()
            .disableHtmlEscaping()
            .create()

        // The resource URL has no stage placeholder, so this endpoint does not follow the
        // configured stage.
        return Retrofit.Builder()
            .baseUrl(context.getString(R.string.x_nm_wr_url))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync())
            .addConverterFactory(GsonConverterFactory.create(gson))
    }


    @Provides
    @WirelessRegistry
    fun provideWirelessOkHttpClient(
        @Header headerLoggingInterceptor: HttpLoggingInterceptor,
        @Body bodyLoggingInterceptor: HttpLoggingInterceptor,
        dataUsageInterceptor: DataUsageInterceptor,
        gzipRequestInterceptor: GzipRequestInterceptor
    ): OkHttpClient {

        // Application interceptors run in the order added, so the data-usage interceptor sees the
        // request as the gzip interceptor passes it on. The header logger runs as a network
        // interceptor after all of them.
        return OkHttpClient.Builder()
            .addInterceptor(bodyLoggingInterceptor)
            .addNetworkInterceptor(headerLoggingInterceptor)
            .addInterceptor(gzipRequestInterceptor)
            .addInterceptor(dataUsageInterceptor)
            .build()
    }

}
