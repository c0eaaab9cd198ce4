/*
 * Creates the OkHttpClient used for log traffic. It collects two HttpLoggingInterceptor instances
 * and a RemoteConfig from providers and passes them to LogNetworkModule.provideOkhttpClient. The
 * two interceptor providers share one type, so only their position in the constructor and call
 * tells them apart. Every get call asks all three providers again and passes the result through a
 * null check.
 */
package io.vallelin.xlog.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.vallelin.xlog.config.RemoteConfig;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

@SuppressWarnings("unchecked")
public final class LogNetworkModule_ProvideOkhttpClientFactory implements Factory<OkHttpClient> {
  public final LogNetworkModule module;

  /**
   * Same type as the body interceptor provider below, so swapping the two constructor arguments
   * would still compile but hand the module the interceptors in reversed roles.
   */
  public final Provider<HttpLoggingInterceptor> headerLoggingInterceptorProvider;

  public final Provider<HttpLoggingInterceptor> bodyLoggingInterceptorProvider;

  public final Provider<RemoteConfig> remoteConfigProvider;

  public LogNetworkModule_ProvideOkhttpClientFactory(
      LogNetworkModule module,
      Provider<HttpLoggingInterceptor> headerLoggingInterceptorProvider,
      Provider<HttpLoggingInterceptor> bodyLoggingInterceptorProvider,
      Provider<RemoteConfig> remoteConfigProvider) {
    this.module = module;
    this.headerLoggingInterceptorProvider = headerLoggingInterceptorProvider;
    this.bodyLoggingInterceptorProvider = bodyLoggingInterceptorProvider;
    this.remoteConfigProvider = remoteConfigProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideInstance(
        module,
        headerLoggingInterceptorProvider,
        bodyLoggingInterceptorProvider,
        remoteConfigProvider);
  }

  public static LogNetworkModule_ProvideOkhttpClientFactory create(
      LogNetworkModule module,
      Provider<HttpLoggingInterceptor> headerLoggingInterceptorProvider,
      Provider<HttpLoggingInterceptor> bodyLoggingInterceptorProvider,
      Provider<RemoteConfig> remoteConfigProvider) {
    return new LogNetworkModule_ProvideOkhttpClientFactory(
        module,
        headerLoggingInterceptorProvider,
        bodyLoggingInterceptorProvider,
        remoteConfigProvider);
  }

  public static OkHttpClient provideInstance(
      LogNetworkModule module,
      Provider<HttpLoggingInterceptor> headerLoggingInterceptorProvider,
      Provider<HttpLoggingInterceptor> bodyLoggingInterceptorProvider,
      Provider<RemoteConfig> remoteConfigProvider) {
    // Resolves header, then body, then config, following Java's left-to-right argument order; an
    // exception from any provider aborts before the module method is reached.
    return proxyProvideOkhttpClient(
        module,
        headerLoggingInterceptorProvider.get(),
        bodyLoggingInterceptorProvider.get(),
        remoteConfigProvider.get());
  }

  public static OkHttpClient proxyProvideOkhttpClient(
      LogNetworkModule instance,
      HttpLoggingInterceptor headerLoggingInterceptor,
      HttpLoggingInterceptor bodyLoggingInterceptor,
      RemoteConfig remoteConfig) {
    // A null client from the module produces a NullPointerException with the message below instead
    // of a null injection.
    return Preconditions.checkNotNull(
        instance.provideOkhttpClient(headerLoggingInterceptor, bodyLoggingInterceptor, remoteConfig),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
