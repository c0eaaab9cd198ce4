/*
 * Supplies a String by calling AppModule.provideGaid with a Context from contextProvider. A null
 * result is rejected with NullPointerException, and nothing is cached between calls.
 */
package io.vallelin.networkmodule.dagger.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideGaidFactory implements Factory<String> {
  public final AppModule module;

  public final Provider<Context> contextProvider;

  public AppModule_ProvideGaidFactory(
      AppModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public String get() {
    // contextProvider.get() runs before the module method on every call, so the Context is fetched
    // again each time rather than captured at construction.
    return proxyProvideGaid(module, contextProvider.get());
  }

  public static AppModule_ProvideGaidFactory create(
      AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_ProvideGaidFactory(module, contextProvider);
  }

  public static String provideInstance(AppModule module, Provider<Context> contextProvider) {
    return proxyProvideGaid(module, contextProvider.get());
  }

  public static String proxyProvideGaid(AppModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.provideGaid(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
