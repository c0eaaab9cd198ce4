/*
 * Supplies the GzipRequestInterceptor built by AppModule.provideGzipInterceptor. It needs only the
 * module, calls it again on every get(), and leaves any reuse of one interceptor to the module
 * method.
 */
package io.vallelin.networkmodule.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.vallelin.networkmodule.utils.GzipRequestInterceptor;

public final class AppModule_ProvideGzipInterceptorFactory implements Factory<GzipRequestInterceptor> {
  public final AppModule module;

  public AppModule_ProvideGzipInterceptorFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public GzipRequestInterceptor get() {
    return proxyProvideGzipInterceptor(module);
  }

  public static AppModule_ProvideGzipInterceptorFactory create(AppModule module) {
    return new AppModule_ProvideGzipInterceptorFactory(module);
  }

  public static GzipRequestInterceptor provideInstance(AppModule module) {
    return proxyProvideGzipInterceptor(module);
  }

  /**
   * The null check makes a missing interceptor fail here with NullPointerException, not later when
   * a consumer first uses it.
   */
  public static GzipRequestInterceptor proxyProvideGzipInterceptor(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideGzipInterceptor(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
