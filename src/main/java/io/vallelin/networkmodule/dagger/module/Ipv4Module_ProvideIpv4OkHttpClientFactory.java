/*
 * Builds the OkHttpClient bound by Ipv4Module from two HttpLoggingInterceptor instances, a
 * DataUsageInterceptor and a MainConfigProvider. get() passes the stored providers to
 * provideInstance, which resolves each in that order and hands the values to
 * proxyProvideIpv4OkHttpClient. The proxy calls the module method and rejects a null client with a
 * NullPointerException. Nothing is cached, so every get() repeats the resolutions and the module
 * call.
 */
package io.vallelin.networkmodule.dagger.module;

import dagger.internal.Factory;

import io.vallelin.networkmodule.network.DataUsageInterceptor;
import io.vallelin.networkmodule.network.mainconfig.MainConfigProvider;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class Ipv4Module_ProvideIpv4OkHttpClientFactory implements Factory<OkHttpClient> {
  public final Ipv4Module module;

  /**
   * This provider and the body logging one share a type, so only their position in the
   * constructor, in create and in the module call distinguishes them. Swapping them still
   * compiles.
   */
  public final Provider<HttpLoggingInterceptor> headerLoggingInterceptorProvider;

  public final Provider<HttpLoggingInterceptor> bodyLoggingInterceptorProvider;

  /**
   * The parameter order differs from the other OkHttpClient factories in this package: the data
   * usage interceptor comes before the main config, and there is no header map.
   */
  public final Provider<DataUsageInterceptor> dataUsageInterceptorProvider;

  public final Provider<MainConfigProvider> mainConfigProvider;

  public Ipv4Module_ProvideIpv4OkHttpClientFactory(
      Ipv4Module module,
      Provider<HttpLoggingInterceptor> headerLoggingInterceptorProvider,
      Provider<HttpLoggingInterceptor> bodyLoggingInterceptorProvider,
      Provider<DataUsageInterceptor> dataUsageInterceptorProvider,
      Provider<MainConfigProvider> mainConfigProvider) {
    this.module = module;
    this.headerLoggingInterceptorProvider = headerLoggingInterceptorProvider;
    this.bodyLoggingInterceptorProvider = bodyLoggingInterceptorProvider;
    this.dataUsageInterceptorProvider = dataUsageInterceptorProvider;
    this.mainConfigProvider = mainConfigProvider;
  }

  @Override
  public OkHttpClient get() {
    // Passes providers, not values, so they are resolved anew inside provideInstance on each call.
    return provideInstance(
        module,
        headerLoggingInterceptorProvider,
        bodyLoggingInterceptorProvider,
        dataUsageInterceptorProvider,
        mainConfigProvider);
  }

  public static Ipv4Module_ProvideIpv4OkHttpClientFactory create(
      Ipv4Module module,
      Provider<HttpLoggingInterceptor> headerLoggingInterceptorProvider,
      Provider<HttpLoggingInterceptor> bodyLoggingInterceptorProvider,
      Provider<DataUsageInterceptor> dataUsageInterceptorProvider,
      Provider<MainConfigProvider> mainConfigProvider) {
    return new Ipv4Module_ProvideIpv4OkHttpClientFactory(
        module,
        headerLoggingInterceptorProvider,
        bodyLoggingInterceptorProvider,
        dataUsageInterceptorProvider,
        mainConfigProvider);
  }

  /** Proxies {@link Ipv4Module#provideIpv4OkHttpClient(HttpLoggingInterceptor, HttpLoggingInterceptor, DataUsageInterceptor, MainConfigProvider)}. */
  public static OkHttpClient proxyProvideIpv4OkHttpClient(
      Ipv4Module instance,
      HttpLoggingInterceptor headerLoggingInterceptor,
      HttpLoggingInterceptor bodyLoggingInterceptor,
      DataUsageInterceptor dataUsageInterceptor,
      MainConfigProvider mainConfigProvider) {
    OkHttpClient client = instance.provideIpv4OkHttpClient(
        headerLoggingInterceptor, bodyLoggingInterceptor, dataUsageInterceptor, mainConfigProvider);
    // A null client from the module becomes an immediate NullPointerException rather than being
    // handed to dependents.
    if (client == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return client;
  }

  public static OkHttpClient provideInstance(
      Ipv4Module module,
      Provider<HttpLoggingInterceptor> headerLoggingInterceptorProvider,
      Provider<HttpLoggingInterceptor> bodyLoggingInterceptorProvider,
      Provider<DataUsageInterceptor> dataUsageInterceptorProvider,
      Provider<MainConfigProvider> mainConfigProvider) {
    // The arguments are evaluated left to right: header logger, body logger, data usage, main
    // config. If one throws, the later ones are skipped and the module method is not called.
    return proxyProvideIpv4OkHttpClient(
        module,
        headerLoggingInterceptorProvider.get(),
        bodyLoggingInterceptorProvider.get(),
        dataUsageInterceptorProvider.get(),
        mainConfigProvider.get());
  }
}
