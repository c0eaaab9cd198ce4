/*
 * Connects OptantModule.provideOptantOkHttpClient to Dagger as a Factory<OkHttpClient> that
 * resolves five inputs on demand. get() passes the stored providers to provideInstance(), which
 * calls get() on each one and gives the results to proxyProvideOptantOkHttpClient(). There the
 * module builds the client and a null result is rejected. Nothing is cached between calls. Unlike
 * the location client factory, this path takes no gzip interceptor, and the data-usage interceptor
 * comes before the main config provider in every parameter list.
 */
package io.vallelin.networkmodule.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.vallelin.networkmodule.network.DataUsageInterceptor;
import io.vallelin.networkmodule.network.mainconfig.MainConfigProvider;

import java.util.Map;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class OptantModule_ProvideOptantOkHttpClientFactory
    implements Factory<OkHttpClient> {
  public final OptantModule module;

  public final Provider<Map<String, String>> headerMapProvider;

  /**
   * The header and body logging providers have the same type, so only their position keeps them
   * apart when this factory is constructed.
   */
  public final Provider<HttpLoggingInterceptor> headerLoggingInterceptorProvider;

  public final Provider<HttpLoggingInterceptor> bodyLoggingInterceptorProvider;

  public final Provider<DataUsageInterceptor> dataUsageInterceptorProvider;

  /**
   * Keep this last in the parameter lists, which is the reverse of its order in the location
   * client factory; moving it breaks every positional call.
   */
  public final Provider<MainConfigProvider> mainConfigProvider;

  public OptantModule_ProvideOptantOkHttpClientFactory(
      OptantModule module,
      Provider<Map<String, String>> headerMapProvider,
      Provider<HttpLoggingInterceptor> headerLoggingInterceptorProvider,
      Provider<HttpLoggingInterceptor> bodyLoggingInterceptorProvider,
      Provider<DataUsageInterceptor> dataUsageInterceptorProvider,
      Provider<MainConfigProvider> mainConfigProvider) {
    this.module = module;
    this.headerMapProvider = headerMapProvider;
    this.headerLoggingInterceptorProvider = headerLoggingInterceptorProvider;
    this.bodyLoggingInterceptorProvider = bodyLoggingInterceptorProvider;
    this.dataUsageInterceptorProvider = dataUsageInterceptorProvider;
    this.mainConfigProvider = mainConfigProvider;
  }

  /**
   * Resolves all inputs again on every call because the factory keeps no result.
   */
  @Override
  public OkHttpClient get() {
    return provideInstance(
        module,
        headerMapProvider,
        headerLoggingInterceptorProvider,
        bodyLoggingInterceptorProvider,
        dataUsageInterceptorProvider,
        mainConfigProvider);
  }

  public static OkHttpClient provideInstance(
      OptantModule module,
      Provider<Map<String, String>> headerMapProvider,
      Provider<HttpLoggingInterceptor> headerLoggingInterceptorProvider,
      Provider<HttpLoggingInterceptor> bodyLoggingInterceptorProvider,
      Provider<DataUsageInterceptor> dataUsageInterceptorProvider,
      Provider<MainConfigProvider> mainConfigProvider) {
    // Arguments are evaluated in order, so the header map is fetched first and the main config
    // provider last; if a provider throws, the module is not called.
    return proxyProvideOptantOkHttpClient(
        module,
        headerMapProvider.get(),
        headerLoggingInterceptorProvider.get(),
        bodyLoggingInterceptorProvider.get(),
        dataUsageInterceptorProvider.get(),
        mainConfigProvider.get());
  }

  /**
   * Equivalent to the constructor, with the same argument order.
   */
  public static OptantModule_ProvideOptantOkHttpClientFactory create(
      OptantModule module,
      Provider<Map<String, String>> headerMapProvider,
      Provider<HttpLoggingInterceptor> headerLoggingInterceptorProvider,
      Provider<HttpLoggingInterceptor> bodyLoggingInterceptorProvider,
      Provider<DataUsageInterceptor> dataUsageInterceptorProvider,
      Provider<MainConfigProvider> mainConfigProvider) {
    return new OptantModule_ProvideOptantOkHttpClientFactory(
        module,
        headerMapProvider,
        headerLoggingInterceptorProvider,
        bodyLoggingInterceptorProvider,
        dataUsageInterceptorProvider,
        mainConfigProvider);
  }

  /**
   * Takes already-resolved values, so it can build the client without any Provider wrappers.
   */
  public static OkHttpClient proxyProvideOptantOkHttpClient(
      OptantModule instance,
      Map<String, String> headerMap,
      HttpLoggingInterceptor headerLoggingInterceptor,
      HttpLoggingInterceptor bodyLoggingInterceptor,
      DataUsageInterceptor dataUsageInterceptor,
      MainConfigProvider mainConfigProvider) {
    // Turns a null return from the module into a NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideOptantOkHttpClient(
            headerMap,
            headerLoggingInterceptor,
            bodyLoggingInterceptor,
            dataUsageInterceptor,
            mainConfigProvider),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
