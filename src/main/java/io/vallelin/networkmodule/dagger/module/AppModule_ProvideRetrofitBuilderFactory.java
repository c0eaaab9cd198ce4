/*
 * Produces a Retrofit.Builder by handing the MainConfigProvider from mainConfigProvider to
 * AppModule.provideRetrofitBuilder. The config provider is fetched and the module called afresh on
 * every get() or provideInstance call, and a null builder is rejected with NullPointerException.
 */
package io.vallelin.networkmodule.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.vallelin.networkmodule.network.mainconfig.MainConfigProvider;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AppModule_ProvideRetrofitBuilderFactory implements Factory<Retrofit.Builder> {
  public final AppModule module;

  public final Provider<MainConfigProvider> mainConfigProvider;

  public AppModule_ProvideRetrofitBuilderFactory(
      AppModule module,
      Provider<MainConfigProvider> mainConfigProvider) {
    this.module = module;
    this.mainConfigProvider = mainConfigProvider;
  }

  @Override
  public Retrofit.Builder get() {
    return proxyProvideRetrofitBuilder(module, mainConfigProvider.get());
  }

  public static AppModule_ProvideRetrofitBuilderFactory create(
      AppModule module,
      Provider<MainConfigProvider> mainConfigProvider) {
    return new AppModule_ProvideRetrofitBuilderFactory(module, mainConfigProvider);
  }

  public static Retrofit.Builder provideInstance(
      AppModule module, Provider<MainConfigProvider> mainConfigProvider) {
    return proxyProvideRetrofitBuilder(module, mainConfigProvider.get());
  }

  /**
   * A Retrofit.Builder is mutable. If the module returns a shared builder, changes one consumer
   * makes, such as setting a client or base URL, are seen by every other holder of that same
   * instance.
   */
  public static Retrofit.Builder proxyProvideRetrofitBuilder(
      AppModule instance, MainConfigProvider mainConfigProvider) {
    return Preconditions.checkNotNull(
        instance.provideRetrofitBuilder(mainConfigProvider),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
