/*
 * Dagger bindings that build the Retrofit client for the exception API. provideRetrofitBuilder and
 * provideOkhttpClient produce @Exception-qualified objects that provideLogApi joins into one
 * singleton ExceptionApi. The builder and client are unscoped, but they are built only when that
 * singleton is first created. The client reuses logging and gzip interceptors bound elsewhere and
 * adds the API key headers itself.
 */
package io.vallelin.xlog.di.module

import android.content.Context
import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import io.vallelin.xlog.R
import io.vallelin.xlog.config.RemoteConfig
import io.vallelin.xlog.di.annotation.Body
import io.vallelin.xlog.di.annotation.Exception
import io.vallelin.xlog.di.annotation.Header
import io.vallelin.xlog.network.GzipRequestInterceptor
import io.vallelin.xlog.network.exception.ExceptionApi
import javax.inject.Singleton
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import io.vallelin.xlog.XLogger
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

@Module
internal class ExceptionNetworkModule {

    /**
     * Provides the exception API
     *
     * @param okHttpClient    client to use
     * @param retrofitBuilder builder to decorate
     * @return ExceptionApi (created from the decorated builder)
     */
    @Provides
    @Singleton
    fun provideLogApi(
        @Exception okHttpClient: OkHttpClient,
        @Exception retrofitBuilder: Retrofit.Builder
    ): ExceptionApi {
        return retrofitBuilder
            .client(okHttpClient)
            .build()
            .create(ExceptionApi::class.java)
    }

    /**
     * Provides OkHttp
     *
     * @param headerLoggingInterceptor interceptor
     * @param bodyLoggingInterceptor interceptor
     * @return OkHttpClient (with interceptors added)
     */
    @Provides
    @Exception
    fun provideOkhttpClient(
        @Header headerLoggingInterceptor: HttpLoggingInterceptor,
        @Body bodyLoggingInterceptor: HttpLoggingInterceptor,
        remoteConfig: RemoteConfig,
        gzipRequestInterceptor: GzipRequestInterceptor
    ): OkHttpClient {
        // Application interceptors run in the order added: body logging sees the uncompressed body
        // before gzip and before the key headers exist. The network interceptor runs after all of
        // them, so header logging sees the final compressed request.
        return OkHttpClient.Builder()
            .addInterceptor(bodyLoggingInterceptor)
            .addNetworkInterceptor(headerLoggingInterceptor)
            .addInterceptor(gzipRequestInterceptor)
            .addInterceptor(object : Interceptor {
                override fun intercept(chain: Interceptor.Chain): Response {

                    val requestBuilder = chain.request().newBuilder()
                    // The key is read from the XLogger singleton each time a request passes
                    // through, not when the client is built.
                    requestBuilder.addHeader("x-api-key", XLogger.getInstance().exceptionApiKey)
                    requestBuilder.addHeader("x-data-enc", true.toString())

                    return chain.proceed(requestBuilder.build())
                }
            })
            .retryOnConnectionFailure(remoteConfig.getConfigSettings().retryEnabled)
            .build()
    }

    /**
     * Provides Retrofit Builder
     *
     * @param context context
     * @return Retrofit.Builder (with configured rxjava, gson and baseURL)
     */
    @Provides
    @Exception
    fun provideRetrofitBuilder(context: Context, remoteConfig: RemoteConfig): Retrofit.Builder {
        return Retrofit.Builder()
            .baseUrl(context.getString(R.string.base_url, remoteConfig.getEnvironment()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(Gson()))
    }
}
