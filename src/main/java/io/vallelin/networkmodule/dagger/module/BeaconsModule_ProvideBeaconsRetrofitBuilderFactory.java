/*
 * Produces a Retrofit.Builder for the beacon API by passing a Context and a MainConfigProvider,
 * each from its own provider, to BeaconsModule.provideBeaconsRetrofitBuilder. It has the same
 * shape as the AppModule builder factory but also needs a Context. Since both return
 * Retrofit.Builder, the wiring decides which one reaches a consumer such as the BeaconsApi
 * factory. Each call fetches both dependencies and calls the module again.
 */
package io.vallelin.networkmodule.dagger.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.vallelin.networkmodule.network.mainconfig.MainConfigProvider;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class BeaconsModule_ProvideBeaconsRetrofitBuilderFactory implements Factory<Retrofit.Builder> {
  public final BeaconsModule module;

  public final Provider<Context> contextProvider;

  public final Provider<MainConfigProvider> mainConfigProvider;

  public BeaconsModule_ProvideBeaconsRetrofitBuilderFactory(
      BeaconsModule module,
      Provider<Context> contextProvider,
      Provider<MainConfigProvider> mainConfigProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.mainConfigProvider = mainConfigProvider;
  }

  @Override
  public Retrofit.Builder get() {
    // The Context is fetched before the MainConfigProvider, left to right. A failure in
    // contextProvider stops the call before mainConfigProvider is touched.
    return proxyProvideBeaconsRetrofitBuilder(
        module, contextProvider.get(), mainConfigProvider.get());
  }

  public static BeaconsModule_ProvideBeaconsRetrofitBuilderFactory create(
      BeaconsModule module,
      Provider<Context> contextProvider,
      Provider<MainConfigProvider> mainConfigProvider) {
    return new BeaconsModule_ProvideBeaconsRetrofitBuilderFactory(
        module, contextProvider, mainConfigProvider);
  }

  public static Retrofit.Builder provideInstance(
      BeaconsModule module,
      Provider<Context> contextProvider,
      Provider<MainConfigProvider> mainConfigProvider) {
    return proxyProvideBeaconsRetrofitBuilder(
        module, contextProvider.get(), mainConfigProvider.get());
  }

  /**
   * A null builder from the module becomes a NullPointerException with the fixed message rather
   * than a null passed on.
   */
  public static Retrofit.Builder proxyProvideBeaconsRetrofitBuilder(
      BeaconsModule instance, Context context, MainConfigProvider mainConfigProvider) {
    return Preconditions.checkNotNull(
        instance.provideBeaconsRetrofitBuilder(context, mainConfigProvider),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
