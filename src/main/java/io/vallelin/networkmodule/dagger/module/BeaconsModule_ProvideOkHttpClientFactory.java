/*
 * Builds the OkHttpClient bound by BeaconsModule. get() hands the module and its six dependency
 * providers to provideInstance, which resolves each provider once, in declared order, and passes
 * the values to proxyProvideOkHttpClient. That proxy calls the module method and refuses a null
 * result with a NullPointerException. Nothing is cached here, so every get() resolves all six
 * providers again and calls the module method again; any reuse of the client depends on how the
 * providers and the binding are scoped elsewhere. The fields are set once in the constructor and
 * never change.
 */
package io.vallelin.networkmodule.dagger.module;

import dagger.internal.Factory;

import io.vallelin.networkmodule.network.DataUsageInterceptor;
import io.vallelin.networkmodule.network.mainconfig.MainConfigProvider;
import io.vallelin.networkmodule.utils.GzipRequestInterceptor;

import java.util.Map;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class BeaconsModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  public final BeaconsModule module;

  public final Provider<Map<String, String>> headerMapProvider;

  /**
   * headerLoggingInterceptorProvider and bodyLoggingInterceptorProvider share one type, so only
   * their position in the constructor, in create and in the module call tells them apart. Swapping
   * them still compiles.
   */
  public final Provider<HttpLoggingInterceptor> headerLoggingInterceptorProvider;

  public final Provider<HttpLoggingInterceptor> bodyLoggingInterceptorProvider;

  public final Provider<MainConfigProvider> mainConfigProvider;

  public final Provider<GzipRequestInterceptor> gzipRequestInterceptorProvider;

  public final Provider<DataUsageInterceptor> dataUsageInterceptorProvider;

  public BeaconsModule_ProvideOkHttpClientFactory(
      BeaconsModule module,
      Provider<Map<String, String>> headerMapProvider,
      Provider<HttpLoggingInterceptor> headerLoggingInterceptorProvider,
      Provider<HttpLoggingInterceptor> bodyLoggingInterceptorProvider,
      Provider<MainConfigProvider> mainConfigProvider,
      Provider<GzipRequestInterceptor> gzipRequestInterceptorProvider,
      Provider<DataUsageInterceptor> dataUsageInterceptorProvider) {
    this.module = module;
    this.headerMapProvider = headerMapProvider;
    this.headerLoggingInterceptorProvider = headerLoggingInterceptorProvider;
    this.bodyLoggingInterceptorProvider = bodyLoggingInterceptorProvider;
    this.mainConfigProvider = mainConfigProvider;
    this.gzipRequestInterceptorProvider = gzipRequestInterceptorProvider;
    this.dataUsageInterceptorProvider = dataUsageInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // Passes the stored providers rather than their values, so each call resolves them anew inside
    // provideInstance.
    return provideInstance(
        module,
        headerMapProvider,
        headerLoggingInterceptorProvider,
        bodyLoggingInterceptorProvider,
        mainConfigProvider,
        gzipRequestInterceptorProvider,
        dataUsageInterceptorProvider);
  }

  /**
   * Gives the same result as calling the constructor with the same arguments. It only stores the
   * references and resolves nothing, so nothing is built until get() is called.
   */
  public static BeaconsModule_ProvideOkHttpClientFactory create(
      BeaconsModule module,
      Provider<Map<String, String>> headerMapProvider,
      Provider<HttpLoggingInterceptor> headerLoggingInterceptorProvider,
      Provider<HttpLoggingInterceptor> bodyLoggingInterceptorProvider,
      Provider<MainConfigProvider> mainConfigProvider,
      Provider<GzipRequestInterceptor> gzipRequestInterceptorProvider,
      Provider<DataUsageInterceptor> dataUsageInterceptorProvider) {
    return new BeaconsModule_ProvideOkHttpClientFactory(
        module,
        headerMapProvider,
        headerLoggingInterceptorProvider,
        bodyLoggingInterceptorProvider,
        mainConfigProvider,
        gzipRequestInterceptorProvider,
        dataUsageInterceptorProvider);
  }

  /** Proxies {@link BeaconsModule#provideOkHttpClient(Map, HttpLoggingInterceptor, HttpLoggingInterceptor, MainConfigProvider, GzipRequestInterceptor, DataUsageInterceptor)}. */
  public static OkHttpClient proxyProvideOkHttpClient(
      BeaconsModule instance,
      Map<String, String> headerMap,
      HttpLoggingInterceptor headerLoggingInterceptor,
      HttpLoggingInterceptor bodyLoggingInterceptor,
      MainConfigProvider mainConfigProvider,
      GzipRequestInterceptor gzipRequestInterceptor,
      DataUsageInterceptor dataUsageInterceptor) {
    // The arguments follow the module method's parameter order: header map, header logger, body
    // logger, main config, gzip, data usage.
    OkHttpClient client = instance.provideOkHttpClient(
        headerMap,
        headerLoggingInterceptor,
        bodyLoggingInterceptor,
        mainConfigProvider,
        gzipRequestInterceptor,
        dataUsageInterceptor);
    // A null from the module method becomes an immediate NullPointerException here, so anything
    // that depends on the client never receives null.
    if (client == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return client;
  }

  public static OkHttpClient provideInstance(
      BeaconsModule module,
      Provider<Map<String, String>> headerMapProvider,
      Provider<HttpLoggingInterceptor> headerLoggingInterceptorProvider,
      Provider<HttpLoggingInterceptor> bodyLoggingInterceptorProvider,
      Provider<MainConfigProvider> mainConfigProvider,
      Provider<GzipRequestInterceptor> gzipRequestInterceptorProvider,
      Provider<DataUsageInterceptor> dataUsageInterceptorProvider) {
    // Java evaluates these arguments left to right, so the providers are resolved in this order.
    // If one throws, the later ones are not resolved and the module method is not called.
    return proxyProvideOkHttpClient(
        module,
        headerMapProvider.get(),
        headerLoggingInterceptorProvider.get(),
        bodyLoggingInterceptorProvider.get(),
        mainConfigProvider.get(),
        gzipRequestInterceptorProvider.get(),
        dataUsageInterceptorProvider.get());
  }
}
