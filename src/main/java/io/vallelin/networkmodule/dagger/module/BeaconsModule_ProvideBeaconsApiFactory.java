/*
 * Builds a BeaconsApi by passing a Retrofit.Builder and an OkHttpClient, each drawn from its own
 * provider, to BeaconsModule.provideBeaconsApi. Either Retrofit.Builder factory in this package
 * matches the builder parameter, so the wiring decides whether the beacon-specific or the
 * AppModule builder is used. Both providers are queried again on every call, and a null API object
 * is rejected with NullPointerException.
 */
package io.vallelin.networkmodule.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.vallelin.networkmodule.network.beacon.BeaconsApi;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class BeaconsModule_ProvideBeaconsApiFactory implements Factory<BeaconsApi> {
  public final BeaconsModule module;

  public final Provider<Retrofit.Builder> retrofitBuilderProvider;

  public final Provider<OkHttpClient> okHttpClientProvider;

  public BeaconsModule_ProvideBeaconsApiFactory(
      BeaconsModule module,
      Provider<Retrofit.Builder> retrofitBuilderProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.retrofitBuilderProvider = retrofitBuilderProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public BeaconsApi get() {
    // Java evaluates arguments left to right, so the builder is obtained before the client. If
    // retrofitBuilderProvider.get() throws, okHttpClientProvider is never called and no BeaconsApi
    // is created.
    return proxyProvideBeaconsApi(
        module, retrofitBuilderProvider.get(), okHttpClientProvider.get());
  }

  public static BeaconsModule_ProvideBeaconsApiFactory create(
      BeaconsModule module,
      Provider<Retrofit.Builder> retrofitBuilderProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new BeaconsModule_ProvideBeaconsApiFactory(
        module, retrofitBuilderProvider, okHttpClientProvider);
  }

  public static BeaconsApi provideInstance(
      BeaconsModule module,
      Provider<Retrofit.Builder> retrofitBuilderProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return proxyProvideBeaconsApi(
        module, retrofitBuilderProvider.get(), okHttpClientProvider.get());
  }

  /**
   * The builder and client reach the module exactly as the providers returned them. If the module
   * configures a shared builder, those settings persist on that builder for later users.
   */
  public static BeaconsApi proxyProvideBeaconsApi(
      BeaconsModule instance, Retrofit.Builder retrofitBuilder, OkHttpClient client) {
    return Preconditions.checkNotNull(
        instance.provideBeaconsApi(retrofitBuilder, client),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
