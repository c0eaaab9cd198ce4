/*
 * Exposes WirelessRegistryModule.provideWirelessOkHttpClient to Dagger as a Factory<OkHttpClient>.
 * Unlike the other client factories here, it takes no header map and no main config provider, only
 * the two logging interceptors, the data-usage interceptor and the gzip interceptor. get() passes
 * the stored providers to provideInstance(), which resolves each one and calls
 * proxyProvideWirelessOkHttpClient(), where the module builds the client and a null result is
 * rejected. Nothing is cached between calls.
 */
package io.vallelin.networkmodule.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.vallelin.networkmodule.network.DataUsageInterceptor;
import io.vallelin.networkmodule.utils.GzipRequestInterceptor;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class WirelessRegistryModule_ProvideWirelessOkHttpClientFactory
    implements Factory<OkHttpClient> {
  public final WirelessRegistryModule module;

  /**
   * Same type as the body logging provider; only argument position tells them apart.
   */
  public final Provider<HttpLoggingInterceptor> headerLoggingInterceptorProvider;

  public final Provider<HttpLoggingInterceptor> bodyLoggingInterceptorProvider;

  public final Provider<DataUsageInterceptor> dataUsageInterceptorProvider;

  public final Provider<GzipRequestInterceptor> gzipRequestInterceptorProvider;

  public WirelessRegistryModule_ProvideWirelessOkHttpClientFactory(
      WirelessRegistryModule module,
      Provider<HttpLoggingInterceptor> headerLoggingInterceptorProvider,
      Provider<HttpLoggingInterceptor> bodyLoggingInterceptorProvider,
      Provider<DataUsageInterceptor> dataUsageInterceptorProvider,
      Provider<GzipRequestInterceptor> gzipRequestInterceptorProvider) {
    this.module = module;
    this.headerLoggingInterceptorProvider = headerLoggingInterceptorProvider;
    this.bodyLoggingInterceptorProvider = bodyLoggingInterceptorProvider;
    this.dataUsageInterceptorProvider = dataUsageInterceptorProvider;
    this.gzipRequestInterceptorProvider = gzipRequestInterceptorProvider;
  }

  /**
   * Resolves all four inputs again on every call.
   */
  @Override
  public OkHttpClient get() {
    return provideInstance(
        module,
        headerLoggingInterceptorProvider,
        bodyLoggingInterceptorProvider,
        dataUsageInterceptorProvider,
        gzipRequestInterceptorProvider);
  }

  public static OkHttpClient provideInstance(
      WirelessRegistryModule module,
      Provider<HttpLoggingInterceptor> headerLoggingInterceptorProvider,
      Provider<HttpLoggingInterceptor> bodyLoggingInterceptorProvider,
      Provider<DataUsageInterceptor> dataUsageInterceptorProvider,
      Provider<GzipRequestInterceptor> gzipRequestInterceptorProvider) {
    // Arguments are evaluated in order, from the header logging interceptor to the gzip
    // interceptor; if a provider throws, the module is not invoked.
    return proxyProvideWirelessOkHttpClient(
        module,
        headerLoggingInterceptorProvider.get(),
        bodyLoggingInterceptorProvider.get(),
        dataUsageInterceptorProvider.get(),
        gzipRequestInterceptorProvider.get());
  }

  /**
   * Mirrors the constructor's argument order.
   */
  public static WirelessRegistryModule_ProvideWirelessOkHttpClientFactory create(
      WirelessRegistryModule module,
      Provider<HttpLoggingInterceptor> headerLoggingInterceptorProvider,
      Provider<HttpLoggingInterceptor> bodyLoggingInterceptorProvider,
      Provider<DataUsageInterceptor> dataUsageInterceptorProvider,
      Provider<GzipRequestInterceptor> gzipRequestInterceptorProvider) {
    return new WirelessRegistryModule_ProvideWirelessOkHttpClientFactory(
        module,
        headerLoggingInterceptorProvider,
        bodyLoggingInterceptorProvider,
        dataUsageInterceptorProvider,
        gzipRequestInterceptorProvider);
  }

  /**
   * Accepts resolved values, so it can be used without providers.
   */
  public static OkHttpClient proxyProvideWirelessOkHttpClient(
      WirelessRegistryModule instance,
      HttpLoggingInterceptor headerLoggingInterceptor,
      HttpLoggingInterceptor bodyLoggingInterceptor,
      DataUsageInterceptor dataUsageInterceptor,
      GzipRequestInterceptor gzipRequestInterceptor) {
    // Throws a NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(
        instance.provideWirelessOkHttpClient(
            headerLoggingInterceptor,
            bodyLoggingInterceptor,
            dataUsageInterceptor,
            gzipRequestInterceptor),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
