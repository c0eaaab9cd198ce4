/*
 * Supplies the LocationsApi bound by LocationModule. get() forwards the module and its
 * Retrofit.Builder and OkHttpClient providers to provideInstance, which resolves the builder, then
 * the client, and passes both to proxyProvideLocationsApi. That proxy calls the module method and
 * throws NullPointerException if it returns null. No result is cached, so each get() resolves both
 * providers and calls the module method again.
 */
package io.vallelin.networkmodule.dagger.module;

import dagger.internal.Factory;

import io.vallelin.networkmodule.network.location.LocationsApi;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class LocationModule_ProvideLocationsApiFactory implements Factory<LocationsApi> {
  public final LocationModule module;

  public final Provider<Retrofit.Builder> retrofitBuilderProvider;

  public final Provider<OkHttpClient> okHttpClientProvider;

  public LocationModule_ProvideLocationsApiFactory(
      LocationModule module,
      Provider<Retrofit.Builder> retrofitBuilderProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.retrofitBuilderProvider = retrofitBuilderProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public LocationsApi get() {
    return provideInstance(module, retrofitBuilderProvider, okHttpClientProvider);
  }

  public static LocationModule_ProvideLocationsApiFactory create(
      LocationModule module,
      Provider<Retrofit.Builder> retrofitBuilderProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    // Only stores the references; no provider is resolved until get() is called.
    return new LocationModule_ProvideLocationsApiFactory(
        module, retrofitBuilderProvider, okHttpClientProvider);
  }

  /** Proxies {@link LocationModule#provideLocationsApi(Retrofit.Builder, OkHttpClient)}. */
  public static LocationsApi proxyProvideLocationsApi(
      LocationModule instance, Retrofit.Builder retrofitBuilder, OkHttpClient okHttpClient) {
    LocationsApi api = instance.provideLocationsApi(retrofitBuilder, okHttpClient);
    // Only a null result is refused; otherwise the returned api is passed on unchanged.
    if (api == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return api;
  }

  public static LocationsApi provideInstance(
      LocationModule module,
      Provider<Retrofit.Builder> retrofitBuilderProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    // An exception from the builder provider prevents the client provider from being resolved.
    return proxyProvideLocationsApi(
        module, retrofitBuilderProvider.get(), okHttpClientProvider.get());
  }
}
