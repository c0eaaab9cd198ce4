/*
 * Builds the LogApi by taking an OkHttpClient and a Retrofit.Builder from their providers and
 * handing both to LogNetworkModule.provideLogApi. Each get call resolves both providers again, so
 * whether the client and builder are fresh depends on how those providers are scoped. A null
 * result becomes a NullPointerException before it escapes.
 */
package io.vallelin.xlog.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.vallelin.xlog.network.log.LogApi;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

@SuppressWarnings("unchecked")
public final class LogNetworkModule_ProvideLogApiFactory implements Factory<LogApi> {
    public final LogNetworkModule module;
    public final Provider<OkHttpClient> okHttpClientProvider;
    public final Provider<Retrofit.Builder> retrofitBuilderProvider;

    public LogNetworkModule_ProvideLogApiFactory(LogNetworkModule module, Provider<OkHttpClient> okHttpClientProvider, Provider<Retrofit.Builder> retrofitBuilderProvider) {
        this.module = module;
        this.okHttpClientProvider = okHttpClientProvider;
        this.retrofitBuilderProvider = retrofitBuilderProvider;
    }

    @Override
    public LogApi get() {
        return provideInstance(module, okHttpClientProvider, retrofitBuilderProvider);
    }

    public static LogNetworkModule_ProvideLogApiFactory create(LogNetworkModule module, Provider<OkHttpClient> okHttpClientProvider, Provider<Retrofit.Builder> retrofitBuilderProvider) {
        return new LogNetworkModule_ProvideLogApiFactory(module, okHttpClientProvider, retrofitBuilderProvider);
    }

    public static LogApi provideInstance(LogNetworkModule module, Provider<OkHttpClient> okHttpClientProvider, Provider<Retrofit.Builder> retrofitBuilderProvider) {
        // Java evaluates arguments left to right, so the client provider is queried before the
        // builder provider; a throw from either stops the call before the module runs.
        return proxyProvideLogApi(module, okHttpClientProvider.get(), retrofitBuilderProvider.get());
    }

    public static LogApi proxyProvideLogApi(LogNetworkModule instance, OkHttpClient okHttpClient, Retrofit.Builder builder) {
        return Preconditions.checkNotNull(instance.provideLogApi(okHttpClient, builder), "Cannot return null from a non-@Nullable @Provides method");
    }
}
