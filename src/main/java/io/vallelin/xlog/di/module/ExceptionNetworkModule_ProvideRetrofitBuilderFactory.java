/*
 * Supplies a Retrofit.Builder by implementing Dagger's Factory over
 * ExceptionNetworkModule.provideRetrofitBuilder, feeding it an Android Context and the
 * RemoteConfig. get() delegates to the static provideInstance. That method resolves both providers
 * and calls proxyProvideRetrofitBuilder, where a null builder is rejected.
 */
package io.vallelin.xlog.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.vallelin.xlog.config.RemoteConfig;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ExceptionNetworkModule_ProvideRetrofitBuilderFactory implements Factory<Retrofit.Builder> {
  public final ExceptionNetworkModule module;

  public final Provider<Context> contextProvider;

  public final Provider<RemoteConfig> remoteConfigProvider;

  public ExceptionNetworkModule_ProvideRetrofitBuilderFactory(ExceptionNetworkModule module,
      Provider<Context> contextProvider, Provider<RemoteConfig> remoteConfigProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.remoteConfigProvider = remoteConfigProvider;
  }

  @Override
  public Retrofit.Builder get() {
    return provideInstance(module, contextProvider, remoteConfigProvider);
  }

  public static Retrofit.Builder provideInstance(ExceptionNetworkModule module,
      Provider<Context> contextProvider, Provider<RemoteConfig> remoteConfigProvider) {
    // Each call resolves the context and then the config afresh and asks the module for a builder
    // again. Whether callers share one builder therefore depends on the module and the providers.
    return proxyProvideRetrofitBuilder(module, contextProvider.get(), remoteConfigProvider.get());
  }

  public static ExceptionNetworkModule_ProvideRetrofitBuilderFactory create(ExceptionNetworkModule module,
      Provider<Context> contextProvider, Provider<RemoteConfig> remoteConfigProvider) {
    return new ExceptionNetworkModule_ProvideRetrofitBuilderFactory(module, contextProvider, remoteConfigProvider);
  }

  public static Retrofit.Builder proxyProvideRetrofitBuilder(ExceptionNetworkModule instance,
      Context context, RemoteConfig remoteConfig) {
    // A null builder from the module raises a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.provideRetrofitBuilder(context, remoteConfig), "Cannot return null from a non-@Nullable @Provides method");
  }
}
