/*
 * Dagger module that builds the singleton Ipv4Api from two Ipv4-qualified parts: a Retrofit
 * builder aimed at the ipv4 URL in the main config, and an OkHttpClient with logging, data-usage
 * tracking and timeouts from that config. The qualifier keeps these separate from AppModule's
 * unqualified Retrofit.Builder. Config values are read when the Api singleton is first created, so
 * later config changes do not reach it.
 */
package io.vallelin.networkmodule.dagger.module

import com.google.gson.Gson

import dagger.Module
import dagger.Provides

import io.vallelin.networkmodule.dagger.annotation.Body
import io.vallelin.networkmodule.dagger.annotation.Header
import io.vallelin.networkmodule.dagger.annotation.Ipv4
import io.vallelin.networkmodule.network.DataUsageInterceptor
import io.vallelin.networkmodule.network.ipv4.Ipv4Api
import io.vallelin.networkmodule.network.mainconfig.MainConfigProvider

import java.util.concurrent.TimeUnit

import javax.inject.Singleton

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

@Module
class Ipv4Module {

    @Provides
    @Ipv4
    fun provideIpv4RetrofitBuilder(
        mainConfigProvider: MainConfigProvider,
        gson: Gson
    ): Retrofit.Builder {

        val droidConfig = mainConfigProvider.mainConfig.android

        // Uses the shared lenient Gson; baseUrl throws if the configured ipv4Url is malformed or
        // lacks a trailing slash in its path.
        return Retrofit.Builder()
            .baseUrl(droidConfig.ipv4Url)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync())
            .addConverterFactory(GsonConverterFactory.create(gson))
    }


    /**
     * The builder binding is unscoped, so client() changes a fresh builder each time and does not
     * leak into other Retrofit instances.
     */
    @Provides
    @Singleton
    fun provideIpv4Api(
        @Ipv4 retrofitBuilder: Retrofit.Builder,
        @Ipv4 okHttpClient: OkHttpClient
    ): Ipv4Api {
        return retrofitBuilder
            .client(okHttpClient)
            .build()
            .create(Ipv4Api::class.java)
    }


    @Provides
    @Ipv4
    fun provideIpv4OkHttpClient(
        @Header headerLoggingInterceptor: HttpLoggingInterceptor,
        @Body bodyLoggingInterceptor: HttpLoggingInterceptor,
        dataUsageInterceptor: DataUsageInterceptor,
        mainConfigProvider: MainConfigProvider
    ): OkHttpClient {

        val droidConfig = mainConfigProvider.mainConfig.android

        // Application interceptors run in the order added, body logging then data usage, once per
        // call; the header logger runs as a network interceptor once per network request,
        // including redirects and retries.
        return OkHttpClient.Builder()
            .addInterceptor(bodyLoggingInterceptor)
            .addNetworkInterceptor(headerLoggingInterceptor)
            .addInterceptor(dataUsageInterceptor)

            .connectTimeout(droidConfig.ipv4ConnectTimeout, TimeUnit.SECONDS)
            .readTimeout(droidConfig.ipv4ReadTimeout, TimeUnit.SECONDS)
            .writeTimeout(droidConfig.ipv4WriteTimeout, TimeUnit.SECONDS)
            .build()
    }
}
