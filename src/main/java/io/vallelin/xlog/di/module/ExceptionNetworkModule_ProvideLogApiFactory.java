/*
 * Supplies the ExceptionApi to the dependency graph by implementing Dagger's Factory over
 * ExceptionNetworkModule.provideLogApi. get() hands its stored module and two providers to the
 * static provideInstance. That method resolves the OkHttpClient and the Retrofit.Builder, then
 * passes them to proxyProvideLogApi, where the module builds the API and a null result is
 * rejected. The static methods let a caller build an instance without holding a factory.
 */
package io.vallelin.xlog.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.vallelin.xlog.network.exception.ExceptionApi;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class ExceptionNetworkModule_ProvideLogApiFactory implements Factory<ExceptionApi> {
  public final ExceptionNetworkModule module;

  public final Provider<OkHttpClient> okHttpClientProvider;

  public final Provider<Retrofit.Builder> retrofitBuilderProvider;

  public ExceptionNetworkModule_ProvideLogApiFactory(ExceptionNetworkModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<Retrofit.Builder> retrofitBuilderProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.retrofitBuilderProvider = retrofitBuilderProvider;
  }

  @Override
  public ExceptionApi get() {
    return provideInstance(module, okHttpClientProvider, retrofitBuilderProvider);
  }

  public static ExceptionApi provideInstance(ExceptionNetworkModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<Retrofit.Builder> retrofitBuilderProvider) {
    // Java evaluates arguments left to right, so the client is resolved before the builder. Each
    // call resolves both again, so whether values are reused depends on the providers given.
    return proxyProvideLogApi(module, okHttpClientProvider.get(), retrofitBuilderProvider.get());
  }

  public static ExceptionNetworkModule_ProvideLogApiFactory create(ExceptionNetworkModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<Retrofit.Builder> retrofitBuilderProvider) {
    return new ExceptionNetworkModule_ProvideLogApiFactory(module, okHttpClientProvider, retrofitBuilderProvider);
  }

  public static ExceptionApi proxyProvideLogApi(ExceptionNetworkModule instance,
      OkHttpClient okHttpClient, Retrofit.Builder builder) {
    // If provideLogApi returns null, checkNotNull throws a NullPointerException with this message
    // instead of returning null.
    return Preconditions.checkNotNull(instance.provideLogApi(okHttpClient, builder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
