/*
 * Supplies the Retrofit.Builder bound by Ipv4Module from a MainConfigProvider and a Gson instance.
 * get() forwards to provideInstance, which resolves the config, then Gson, and passes both to
 * proxyProvideIpv4RetrofitBuilder. The proxy calls the module method and throws
 * NullPointerException on a null builder. Nothing is stored, so each get() repeats the resolutions
 * and the module call.
 */
package io.vallelin.networkmodule.dagger.module;

import com.google.gson.Gson;

import dagger.internal.Factory;

import io.vallelin.networkmodule.network.mainconfig.MainConfigProvider;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class Ipv4Module_ProvideIpv4RetrofitBuilderFactory
    implements Factory<Retrofit.Builder> {
  public final Ipv4Module module;

  /**
   * Unlike the DataUsageModule builder factory, this one takes Gson instead of a Context.
   */
  public final Provider<MainConfigProvider> mainConfigProvider;

  public final Provider<Gson> gsonProvider;

  public Ipv4Module_ProvideIpv4RetrofitBuilderFactory(
      Ipv4Module module,
      Provider<MainConfigProvider> mainConfigProvider,
      Provider<Gson> gsonProvider) {
    this.module = module;
    this.mainConfigProvider = mainConfigProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Retrofit.Builder get() {
    return provideInstance(module, mainConfigProvider, gsonProvider);
  }

  public static Ipv4Module_ProvideIpv4RetrofitBuilderFactory create(
      Ipv4Module module,
      Provider<MainConfigProvider> mainConfigProvider,
      Provider<Gson> gsonProvider) {
    return new Ipv4Module_ProvideIpv4RetrofitBuilderFactory(module, mainConfigProvider, gsonProvider);
  }

  /** Proxies {@link Ipv4Module#provideIpv4RetrofitBuilder(MainConfigProvider, Gson)}. */
  public static Retrofit.Builder proxyProvideIpv4RetrofitBuilder(
      Ipv4Module instance, MainConfigProvider mainConfigProvider, Gson gson) {
    Retrofit.Builder builder = instance.provideIpv4RetrofitBuilder(mainConfigProvider, gson);
    if (builder == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return builder;
  }

  public static Retrofit.Builder provideInstance(
      Ipv4Module module,
      Provider<MainConfigProvider> mainConfigProvider,
      Provider<Gson> gsonProvider) {
    // If the config provider throws, Gson is not resolved and the module method is not called.
    return proxyProvideIpv4RetrofitBuilder(
        module, mainConfigProvider.get(), gsonProvider.get());
  }
}
