/*
 * Returns the HttpLoggingInterceptor from AppModule.provideHeaderInterceptor. It has the same type
 * as the body interceptor factory's value but calls a different module method, so the two
 * factories yield separate values.
 */
package io.vallelin.networkmodule.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.logging.HttpLoggingInterceptor;

public final class AppModule_ProvideHeaderInterceptorFactory implements Factory<HttpLoggingInterceptor> {
  public final AppModule module;

  public AppModule_ProvideHeaderInterceptorFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public HttpLoggingInterceptor get() {
    return proxyProvideHeaderInterceptor(module);
  }

  public static AppModule_ProvideHeaderInterceptorFactory create(AppModule module) {
    return new AppModule_ProvideHeaderInterceptorFactory(module);
  }

  public static HttpLoggingInterceptor provideInstance(AppModule module) {
    return proxyProvideHeaderInterceptor(module);
  }

  /**
   * A null return from the module becomes a NullPointerException carrying the fixed message.
   */
  public static HttpLoggingInterceptor proxyProvideHeaderInterceptor(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideHeaderInterceptor(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
