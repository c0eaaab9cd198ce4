/*
 * Produces the WirelessRegistryApi for Dagger by passing a Retrofit.Builder and an OkHttpClient to
 * WirelessRegistryModule.provideWirelessRegistryApi. get() resolves both providers through
 * provideInstance() and then calls proxyProvideWirelessRegistryApi(), which null-checks the
 * result; no value is kept between calls.
 */
package io.vallelin.networkmodule.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.vallelin.networkmodule.network.wirelessregistry.WirelessRegistryApi;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class WirelessRegistryModule_ProvideWirelessRegistryApiFactory
    implements Factory<WirelessRegistryApi> {
  public final WirelessRegistryModule module;

  /**
   * Typed only as Retrofit.Builder. The wireless registry builder factory in this package produces
   * that type, but the component that calls create() decides which builder provider is passed.
   */
  public final Provider<Retrofit.Builder> retrofitBuilderProvider;

  /**
   * Several factories in this package output OkHttpClient, so the choice of client here likewise
   * rests with the caller of create().
   */
  public final Provider<OkHttpClient> okHttpClientProvider;

  public WirelessRegistryModule_ProvideWirelessRegistryApiFactory(
      WirelessRegistryModule module,
      Provider<Retrofit.Builder> retrofitBuilderProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.retrofitBuilderProvider = retrofitBuilderProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public WirelessRegistryApi get() {
    return provideInstance(module, retrofitBuilderProvider, okHttpClientProvider);
  }

  public static WirelessRegistryApi provideInstance(
      WirelessRegistryModule module,
      Provider<Retrofit.Builder> retrofitBuilderProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    // The builder is fetched before the client because arguments are evaluated left to right.
    return proxyProvideWirelessRegistryApi(
        module, retrofitBuilderProvider.get(), okHttpClientProvider.get());
  }

  public static WirelessRegistryModule_ProvideWirelessRegistryApiFactory create(
      WirelessRegistryModule module,
      Provider<Retrofit.Builder> retrofitBuilderProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    // Equivalent to the constructor.
    return new WirelessRegistryModule_ProvideWirelessRegistryApiFactory(
        module, retrofitBuilderProvider, okHttpClientProvider);
  }

  public static WirelessRegistryApi proxyProvideWirelessRegistryApi(
      WirelessRegistryModule instance,
      Retrofit.Builder retrofitBuilder,
      OkHttpClient okHttpClient) {
    // A null from provideWirelessRegistryApi becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideWirelessRegistryApi(retrofitBuilder, okHttpClient),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
