/*
 * Hands out the BaseSchedulerProvider returned by AppModule.provideBaseScheduleProvider and needs
 * nothing but the module it was built with. Each get() calls the module method again, so reuse of
 * one instance is up to the module method.
 */
package io.vallelin.networkmodule.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.vallelin.networkmodule.scheduler.BaseSchedulerProvider;

public final class AppModule_ProvideBaseScheduleProviderFactory implements Factory<BaseSchedulerProvider> {
  public final AppModule module;

  public AppModule_ProvideBaseScheduleProviderFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public BaseSchedulerProvider get() {
    return proxyProvideBaseScheduleProvider(module);
  }

  public static AppModule_ProvideBaseScheduleProviderFactory create(AppModule module) {
    return new AppModule_ProvideBaseScheduleProviderFactory(module);
  }

  public static BaseSchedulerProvider provideInstance(AppModule module) {
    return proxyProvideBaseScheduleProvider(module);
  }

  /**
   * A null from the module becomes a NullPointerException carrying the fixed message instead of
   * being returned.
   */
  public static BaseSchedulerProvider proxyProvideBaseScheduleProvider(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideBaseScheduleProvider(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
