/*
 * Produces the OptantsApi for Dagger by passing a Retrofit.Builder and an OkHttpClient to
 * OptantModule.provideOptantsApi. get() resolves both providers at call time through
 * provideInstance() and then proxyProvideOptantsApi(), which null-checks the result, and the
 * result is not cached.
 */
package io.vallelin.networkmodule.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.vallelin.networkmodule.network.optant.OptantsApi;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class OptantModule_ProvideOptantsApiFactory implements Factory<OptantsApi> {
  public final OptantModule module;

  public final Provider<Retrofit.Builder> retrofitBuilderProvider;

  /**
   * Typed only as OkHttpClient. Several factories in this package produce that type, so the
   * component that calls create() decides which client arrives here.
   */
  public final Provider<OkHttpClient> okHttpClientProvider;

  public OptantModule_ProvideOptantsApiFactory(
      OptantModule module,
      Provider<Retrofit.Builder> retrofitBuilderProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.retrofitBuilderProvider = retrofitBuilderProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public OptantsApi get() {
    return provideInstance(module, retrofitBuilderProvider, okHttpClientProvider);
  }

  public static OptantsApi provideInstance(
      OptantModule module,
      Provider<Retrofit.Builder> retrofitBuilderProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    // The builder is resolved before the client because arguments are evaluated in order.
    return proxyProvideOptantsApi(module, retrofitBuilderProvider.get(), okHttpClientProvider.get());
  }

  public static OptantModule_ProvideOptantsApiFactory create(
      OptantModule module,
      Provider<Retrofit.Builder> retrofitBuilderProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new OptantModule_ProvideOptantsApiFactory(
        module, retrofitBuilderProvider, okHttpClientProvider);
  }

  public static OptantsApi proxyProvideOptantsApi(
      OptantModule instance,
      Retrofit.Builder retrofitBuilder,
      OkHttpClient okHttpClient) {
    // Throws a NullPointerException with this message if provideOptantsApi returns null.
    return Preconditions.checkNotNull(
        instance.provideOptantsApi(retrofitBuilder, okHttpClient),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
