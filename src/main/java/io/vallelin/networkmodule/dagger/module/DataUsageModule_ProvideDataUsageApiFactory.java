/*
 * Supplies the DataUsageApi bound by DataUsageModule. get() passes the module with the
 * Retrofit.Builder and OkHttpClient providers to provideInstance, which resolves both, builder
 * first, and calls proxyProvideDataUsageApi. The proxy invokes the module method and throws
 * NullPointerException on a null result. Nothing is cached here, so each get() resolves both
 * providers and calls the module method again.
 */
package io.vallelin.networkmodule.dagger.module;

import dagger.internal.Factory;

import io.vallelin.networkmodule.network.log.DataUsageApi;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DataUsageModule_ProvideDataUsageApiFactory
    implements Factory<DataUsageApi> {
  public final DataUsageModule module;

  public final Provider<Retrofit.Builder> retrofitBuilderProvider;

  public final Provider<OkHttpClient> okHttpClientProvider;

  public DataUsageModule_ProvideDataUsageApiFactory(
      DataUsageModule module,
      Provider<Retrofit.Builder> retrofitBuilderProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.retrofitBuilderProvider = retrofitBuilderProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public DataUsageApi get() {
    return provideInstance(module, retrofitBuilderProvider, okHttpClientProvider);
  }

  public static DataUsageModule_ProvideDataUsageApiFactory create(
      DataUsageModule module,
      Provider<Retrofit.Builder> retrofitBuilderProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new DataUsageModule_ProvideDataUsageApiFactory(
        module, retrofitBuilderProvider, okHttpClientProvider);
  }

  /** Proxies {@link DataUsageModule#provideDataUsageApi(Retrofit.Builder, OkHttpClient)}. */
  public static DataUsageApi proxyProvideDataUsageApi(
      DataUsageModule instance, Retrofit.Builder retrofitBuilder, OkHttpClient okHttpClient) {
    // The builder and client come from the injected providers. Which bindings those providers
    // point at is decided where this factory is created.
    DataUsageApi api = instance.provideDataUsageApi(retrofitBuilder, okHttpClient);
    if (api == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return api;
  }

  public static DataUsageApi provideInstance(
      DataUsageModule module,
      Provider<Retrofit.Builder> retrofitBuilderProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    // The builder provider is resolved before the client provider. An exception from the first
    // stops the second from running.
    return proxyProvideDataUsageApi(module, retrofitBuilderProvider.get(), okHttpClientProvider.get());
  }
}
