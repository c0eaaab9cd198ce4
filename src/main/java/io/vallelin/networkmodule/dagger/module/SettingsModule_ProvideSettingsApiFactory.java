/*
 * Produces the SettingsApi for Dagger by passing a Retrofit.Builder and an OkHttpClient to
 * SettingsModule.provideSettingsApi. get() runs through provideInstance(), which resolves both
 * providers, and then proxyProvideSettingsApi(), which rejects a null result; each call repeats
 * the chain because nothing is cached.
 */
package io.vallelin.networkmodule.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.vallelin.networkmodule.network.setting.SettingsApi;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class SettingsModule_ProvideSettingsApiFactory implements Factory<SettingsApi> {
  public final SettingsModule module;

  public final Provider<Retrofit.Builder> retrofitBuilderProvider;

  /**
   * Typed only as OkHttpClient, like the settings client factory's output. Which client is
   * supplied depends on what the component passes to create().
   */
  public final Provider<OkHttpClient> okHttpClientProvider;

  public SettingsModule_ProvideSettingsApiFactory(
      SettingsModule module,
      Provider<Retrofit.Builder> retrofitBuilderProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.retrofitBuilderProvider = retrofitBuilderProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public SettingsApi get() {
    return provideInstance(module, retrofitBuilderProvider, okHttpClientProvider);
  }

  public static SettingsApi provideInstance(
      SettingsModule module,
      Provider<Retrofit.Builder> retrofitBuilderProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    // Fetches the builder first and then the client; if fetching the builder throws, the client is
    // never requested.
    return proxyProvideSettingsApi(
        module, retrofitBuilderProvider.get(), okHttpClientProvider.get());
  }

  public static SettingsModule_ProvideSettingsApiFactory create(
      SettingsModule module,
      Provider<Retrofit.Builder> retrofitBuilderProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    // Same wiring as the constructor, with the arguments in the same order.
    return new SettingsModule_ProvideSettingsApiFactory(
        module, retrofitBuilderProvider, okHttpClientProvider);
  }

  public static SettingsApi proxyProvideSettingsApi(
      SettingsModule instance,
      Retrofit.Builder retrofitBuilder,
      OkHttpClient okHttpClient) {
    // Throws a NullPointerException with this message if provideSettingsApi returns null.
    return Preconditions.checkNotNull(
        instance.provideSettingsApi(retrofitBuilder, okHttpClient),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
