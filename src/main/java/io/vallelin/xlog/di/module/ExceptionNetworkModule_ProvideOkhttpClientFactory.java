/*
 * Supplies the OkHttpClient for exception traffic by implementing Dagger's Factory over
 * ExceptionNetworkModule.provideOkhttpClient. Four providers feed it: two HttpLoggingInterceptor
 * providers, a RemoteConfig provider and a GzipRequestInterceptor provider. get() passes the
 * stored module and providers to provideInstance. That method resolves each provider once per call
 * and forwards the values to proxyProvideOkhttpClient, where the module builds the client and a
 * null result is rejected.
 */
package io.vallelin.xlog.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.vallelin.xlog.config.RemoteConfig;
import io.vallelin.xlog.network.GzipRequestInterceptor;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class ExceptionNetworkModule_ProvideOkhttpClientFactory implements Factory<OkHttpClient> {
  public final ExceptionNetworkModule module;

  /**
   * Two providers share the type HttpLoggingInterceptor, so only their position tells them apart.
   * The header provider comes before the body provider in every constructor and method here, and
   * that order must be kept.
   */
  public final Provider<HttpLoggingInterceptor> headerLoggingInterceptorProvider;

  public final Provider<HttpLoggingInterceptor> bodyLoggingInterceptorProvider;

  public final Provider<RemoteConfig> remoteConfigProvider;

  public final Provider<GzipRequestInterceptor> gzipRequestInterceptorProvider;

  public ExceptionNetworkModule_ProvideOkhttpClientFactory(ExceptionNetworkModule module,
      Provider<HttpLoggingInterceptor> headerLoggingInterceptorProvider, Provider<HttpLoggingInterceptor> bodyLoggingInterceptorProvider, Provider<RemoteConfig> remoteConfigProvider, Provider<GzipRequestInterceptor> gzipRequestInterceptorProvider) {
    this.module = module;
    this.headerLoggingInterceptorProvider = headerLoggingInterceptorProvider;
    this.bodyLoggingInterceptorProvider = bodyLoggingInterceptorProvider;
    this.remoteConfigProvider = remoteConfigProvider;
    this.gzipRequestInterceptorProvider = gzipRequestInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideInstance(module, headerLoggingInterceptorProvider, bodyLoggingInterceptorProvider, remoteConfigProvider, gzipRequestInterceptorProvider);
  }

  public static OkHttpClient provideInstance(ExceptionNetworkModule module,
      Provider<HttpLoggingInterceptor> headerLoggingInterceptorProvider, Provider<HttpLoggingInterceptor> bodyLoggingInterceptorProvider, Provider<RemoteConfig> remoteConfigProvider, Provider<GzipRequestInterceptor> gzipRequestInterceptorProvider) {
    // Providers are resolved in argument order: header interceptor, body interceptor, remote
    // config, then gzip interceptor. Nothing is cached here, so each get() calls
    // provideOkhttpClient anew unless the module or the providers reuse objects.
    return proxyProvideOkhttpClient(module, headerLoggingInterceptorProvider.get(), bodyLoggingInterceptorProvider.get(), remoteConfigProvider.get(), gzipRequestInterceptorProvider.get());
  }

  public static ExceptionNetworkModule_ProvideOkhttpClientFactory create(ExceptionNetworkModule module,
      Provider<HttpLoggingInterceptor> headerLoggingInterceptorProvider, Provider<HttpLoggingInterceptor> bodyLoggingInterceptorProvider, Provider<RemoteConfig> remoteConfigProvider, Provider<GzipRequestInterceptor> gzipRequestInterceptorProvider) {
    return new ExceptionNetworkModule_ProvideOkhttpClientFactory(module, headerLoggingInterceptorProvider, bodyLoggingInterceptorProvider, remoteConfigProvider, gzipRequestInterceptorProvider);
  }

  public static OkHttpClient proxyProvideOkhttpClient(ExceptionNetworkModule instance,
      HttpLoggingInterceptor headerLoggingInterceptor, HttpLoggingInterceptor bodyLoggingInterceptor, RemoteConfig remoteConfig, GzipRequestInterceptor gzipRequestInterceptor) {
    // checkNotNull turns a null client from the module into a NullPointerException with this
    // message.
    return Preconditions.checkNotNull(instance.provideOkhttpClient(headerLoggingInterceptor, bodyLoggingInterceptor, remoteConfig, gzipRequestInterceptor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
