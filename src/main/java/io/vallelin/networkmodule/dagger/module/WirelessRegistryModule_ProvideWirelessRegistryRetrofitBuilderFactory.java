/*
 * Supplies a Retrofit.Builder to Dagger by passing a Context to
 * WirelessRegistryModule.provideWirelessRegistryRetrofitBuilder. get() goes through
 * provideInstance(), which resolves the Context, and then through
 * proxyProvideWirelessRegistryRetrofitBuilder(), which rejects null. Because nothing is cached,
 * each get() asks the module again.
 */
package io.vallelin.networkmodule.dagger.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class WirelessRegistryModule_ProvideWirelessRegistryRetrofitBuilderFactory
    implements Factory<Retrofit.Builder> {
  public final WirelessRegistryModule module;

  /**
   * Held as a provider so that the Context is looked up at each get() rather than at construction.
   */
  public final Provider<Context> contextProvider;

  public WirelessRegistryModule_ProvideWirelessRegistryRetrofitBuilderFactory(
      WirelessRegistryModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Retrofit.Builder get() {
    return provideInstance(module, contextProvider);
  }

  public static Retrofit.Builder provideInstance(
      WirelessRegistryModule module, Provider<Context> contextProvider) {
    // Only the Context is resolved here; the module receives it directly.
    return proxyProvideWirelessRegistryRetrofitBuilder(module, contextProvider.get());
  }

  public static WirelessRegistryModule_ProvideWirelessRegistryRetrofitBuilderFactory create(
      WirelessRegistryModule module, Provider<Context> contextProvider) {
    // Static equivalent of the constructor.
    return new WirelessRegistryModule_ProvideWirelessRegistryRetrofitBuilderFactory(
        module, contextProvider);
  }

  public static Retrofit.Builder proxyProvideWirelessRegistryRetrofitBuilder(
      WirelessRegistryModule instance,
      Context context) {
    // Throws a NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(
        instance.provideWirelessRegistryRetrofitBuilder(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
