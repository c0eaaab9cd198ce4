/*
 * Returns the HttpLoggingInterceptor from AppModule.provideBodyInterceptor, calling the module on
 * every get(). It shares its type with the header interceptor factory, but the two take their
 * values from separate module methods.
 */
package io.vallelin.networkmodule.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.logging.HttpLoggingInterceptor;

public final class AppModule_ProvideBodyInterceptorFactory implements Factory<HttpLoggingInterceptor> {
  public final AppModule module;

  public AppModule_ProvideBodyInterceptorFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public HttpLoggingInterceptor get() {
    return proxyProvideBodyInterceptor(module);
  }

  public static AppModule_ProvideBodyInterceptorFactory create(AppModule module) {
    return new AppModule_ProvideBodyInterceptorFactory(module);
  }

  public static HttpLoggingInterceptor provideInstance(AppModule module) {
    return proxyProvideBodyInterceptor(module);
  }

  /**
   * Null from the module is turned into a NullPointerException here rather than passed on to the
   * consumer.
   */
  public static HttpLoggingInterceptor proxyProvideBodyInterceptor(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideBodyInterceptor(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
