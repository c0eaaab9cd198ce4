/*
 * Produces a Retrofit.Builder for the log network layer from an Android Context and a
 * RemoteConfig, using LogNetworkModule.provideRetrofitBuilder. get forwards to provideInstance,
 * which unwraps the two providers and calls the proxy, where a null builder is rejected. The
 * LogApi factory in this package accepts a builder of this type as one of its inputs.
 */
package io.vallelin.xlog.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.vallelin.xlog.config.RemoteConfig;

import javax.inject.Provider;

import retrofit2.Retrofit;

@SuppressWarnings("unchecked")
public final class LogNetworkModule_ProvideRetrofitBuilderFactory implements Factory<Retrofit.Builder> {
    public final LogNetworkModule module;
    /**
     * Supplies the Android Context passed to the module; the lifetime of that Context is set by
     * this provider, not by this class.
     */
    public final Provider<Context> contextProvider;
    public final Provider<RemoteConfig> remoteConfigProvider;

    public LogNetworkModule_ProvideRetrofitBuilderFactory(LogNetworkModule module, Provider<Context> contextProvider, Provider<RemoteConfig> remoteConfigProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.remoteConfigProvider = remoteConfigProvider;
    }

    @Override
    public Retrofit.Builder get() {
        return provideInstance(module, contextProvider, remoteConfigProvider);
    }

    public static LogNetworkModule_ProvideRetrofitBuilderFactory create(LogNetworkModule module, Provider<Context> contextProvider, Provider<RemoteConfig> remoteConfigProvider) {
        return new LogNetworkModule_ProvideRetrofitBuilderFactory(module, contextProvider, remoteConfigProvider);
    }

    public static Retrofit.Builder provideInstance(LogNetworkModule module, Provider<Context> contextProvider, Provider<RemoteConfig> remoteConfigProvider) {
        // Context is fetched before RemoteConfig, and each call repeats both lookups because
        // nothing here stores the result.
        return proxyProvideRetrofitBuilder(module, contextProvider.get(), remoteConfigProvider.get());
    }

    public static Retrofit.Builder proxyProvideRetrofitBuilder(LogNetworkModule instance, Context context, RemoteConfig remoteConfig) {
        return Preconditions.checkNotNull(instance.provideRetrofitBuilder(context, remoteConfig), "Cannot return null from a non-@Nullable @Provides method");
    }
}
