/*
 * Supplies the Retrofit.Builder bound by DataUsageModule from an Android Context and a
 * MainConfigProvider. get() forwards to provideInstance, which resolves both providers and hands
 * the values to proxyProvideDataUsageRetrofitBuilder. That proxy calls the module method and turns
 * a null result into a NullPointerException. This class stores no result, so each get() repeats
 * the resolution and the module call.
 */
package io.vallelin.networkmodule.dagger.module;

import android.content.Context;

import dagger.internal.Factory;

import io.vallelin.networkmodule.network.mainconfig.MainConfigProvider;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DataUsageModule_ProvideDataUsageRetrofitBuilderFactory
    implements Factory<Retrofit.Builder> {
  public final DataUsageModule module;

  public final Provider<Context> contextProvider;

  public final Provider<MainConfigProvider> mainConfigProvider;

  public DataUsageModule_ProvideDataUsageRetrofitBuilderFactory(
      DataUsageModule module,
      Provider<Context> contextProvider,
      Provider<MainConfigProvider> mainConfigProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.mainConfigProvider = mainConfigProvider;
  }

  @Override
  public Retrofit.Builder get() {
    return provideInstance(module, contextProvider, mainConfigProvider);
  }

  public static DataUsageModule_ProvideDataUsageRetrofitBuilderFactory create(
      DataUsageModule module,
      Provider<Context> contextProvider,
      Provider<MainConfigProvider> mainConfigProvider) {
    // Stores the three references without resolving anything.
    return new DataUsageModule_ProvideDataUsageRetrofitBuilderFactory(
        module, contextProvider, mainConfigProvider);
  }

  /** Proxies {@link DataUsageModule#provideDataUsageRetrofitBuilder(Context, MainConfigProvider)}. */
  public static Retrofit.Builder proxyProvideDataUsageRetrofitBuilder(
      DataUsageModule instance, Context context, MainConfigProvider mainConfigProvider) {
    // The context is passed first and the main config second, matching the module method's
    // parameter order.
    Retrofit.Builder builder = instance.provideDataUsageRetrofitBuilder(context, mainConfigProvider);
    if (builder == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return builder;
  }

  public static Retrofit.Builder provideInstance(
      DataUsageModule module,
      Provider<Context> contextProvider,
      Provider<MainConfigProvider> mainConfigProvider) {
    // The context provider runs before the config provider. If it throws, the config provider is
    // never asked.
    return proxyProvideDataUsageRetrofitBuilder(
        module, contextProvider.get(), mainConfigProvider.get());
  }
}
