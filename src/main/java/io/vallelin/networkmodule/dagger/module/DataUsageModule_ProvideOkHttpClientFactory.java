/*
 * Builds the OkHttpClient bound by DataUsageModule from a header map, two HttpLoggingInterceptor
 * instances and a MainConfigProvider. get() passes the stored providers to provideInstance, which
 * resolves them in that order and hands the values to proxyProvideOkHttpClient. The proxy calls
 * the module method and rejects a null client with a NullPointerException. No instance is kept, so
 * each get() repeats every resolution and the module call.
 */
package io.vallelin.networkmodule.dagger.module;

import dagger.internal.Factory;

import io.vallelin.networkmodule.network.mainconfig.MainConfigProvider;

import java.util.Map;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class DataUsageModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  public final DataUsageModule module;

  public final Provider<Map<String, String>> headerMapProvider;

  /**
   * The header and body logging providers have the same type, so the compiler cannot catch them
   * being swapped. Only their argument position separates them.
   */
  public final Provider<HttpLoggingInterceptor> headerLoggingInterceptorProvider;

  public final Provider<HttpLoggingInterceptor> bodyLoggingInterceptorProvider;

  public final Provider<MainConfigProvider> mainConfigProvider;

  public DataUsageModule_ProvideOkHttpClientFactory(
      DataUsageModule module,
      Provider<Map<String, String>> headerMapProvider,
      Provider<HttpLoggingInterceptor> headerLoggingInterceptorProvider,
      Provider<HttpLoggingInterceptor> bodyLoggingInterceptorProvider,
      Provider<MainConfigProvider> mainConfigProvider) {
    this.module = module;
    this.headerMapProvider = headerMapProvider;
    this.headerLoggingInterceptorProvider = headerLoggingInterceptorProvider;
    this.bodyLoggingInterceptorProvider = bodyLoggingInterceptorProvider;
    this.mainConfigProvider = mainConfigProvider;
  }

  @Override
  public OkHttpClient get() {
    // Providers are passed, not values, so resolution is deferred to provideInstance on each call.
    return provideInstance(
        module,
        headerMapProvider,
        headerLoggingInterceptorProvider,
        bodyLoggingInterceptorProvider,
        mainConfigProvider);
  }

  public static DataUsageModule_ProvideOkHttpClientFactory create(
      DataUsageModule module,
      Provider<Map<String, String>> headerMapProvider,
      Provider<HttpLoggingInterceptor> headerLoggingInterceptorProvider,
      Provider<HttpLoggingInterceptor> bodyLoggingInterceptorProvider,
      Provider<MainConfigProvider> mainConfigProvider) {
    return new DataUsageModule_ProvideOkHttpClientFactory(
        module,
        headerMapProvider,
        headerLoggingInterceptorProvider,
        bodyLoggingInterceptorProvider,
        mainConfigProvider);
  }

  /** Proxies {@link DataUsageModule#provideOkHttpClient(Map, HttpLoggingInterceptor, HttpLoggingInterceptor, MainConfigProvider)}. */
  public static OkHttpClient proxyProvideOkHttpClient(
      DataUsageModule instance,
      Map<String, String> headerMap,
      HttpLoggingInterceptor headerLoggingInterceptor,
      HttpLoggingInterceptor bodyLoggingInterceptor,
      MainConfigProvider mainConfigProvider) {
    // Only these four values reach the module method; no gzip or data usage interceptor is
    // supplied here.
    OkHttpClient client = instance.provideOkHttpClient(
        headerMap, headerLoggingInterceptor, bodyLoggingInterceptor, mainConfigProvider);
    // A null client fails here instead of reaching anything that depends on it.
    if (client == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return client;
  }

  public static OkHttpClient provideInstance(
      DataUsageModule module,
      Provider<Map<String, String>> headerMapProvider,
      Provider<HttpLoggingInterceptor> headerLoggingInterceptorProvider,
      Provider<HttpLoggingInterceptor> bodyLoggingInterceptorProvider,
      Provider<MainConfigProvider> mainConfigProvider) {
    // Left-to-right evaluation fixes the resolution order: header map, header logger, body logger,
    // main config. An exception from one skips the rest and the module call.
    return proxyProvideOkHttpClient(
        module,
        headerMapProvider.get(),
        headerLoggingInterceptorProvider.get(),
        bodyLoggingInterceptorProvider.get(),
        mainConfigProvider.get());
  }
}
