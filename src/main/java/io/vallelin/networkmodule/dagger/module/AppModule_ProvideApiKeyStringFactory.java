/*
 * Supplies a String by calling AppModule.provideApiKeyString with a Context taken from
 * contextProvider, and rejects a null result. Nothing is cached: every get() or provideInstance
 * call fetches a Context and calls the module method again.
 */
package io.vallelin.networkmodule.dagger.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideApiKeyStringFactory implements Factory<String> {
  public final AppModule module;

  public final Provider<Context> contextProvider;

  public AppModule_ProvideApiKeyStringFactory(
      AppModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public String get() {
    return proxyProvideApiKeyString(module, contextProvider.get());
  }

  public static AppModule_ProvideApiKeyStringFactory create(
      AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_ProvideApiKeyStringFactory(module, contextProvider);
  }

  public static String provideInstance(AppModule module, Provider<Context> contextProvider) {
    return proxyProvideApiKeyString(module, contextProvider.get());
  }

  /**
   * Preconditions.checkNotNull throws NullPointerException with the message below when the module
   * returns null, so consumers never receive a null string.
   */
  public static String proxyProvideApiKeyString(AppModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.provideApiKeyString(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
