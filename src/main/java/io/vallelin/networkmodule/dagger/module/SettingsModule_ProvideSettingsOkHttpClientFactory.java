/*
 * Connects SettingsModule.provideSettingsOkHttpClient to Dagger as a Factory<OkHttpClient>,
 * resolving its five inputs only when get() is called. The path runs from get() to
 * provideInstance(), which calls get() on each provider, and then to
 * proxyProvideSettingsOkHttpClient(), which invokes the module and rejects null. Its inputs and
 * their order match the Optant client factory: header map, the two logging interceptors,
 * data-usage interceptor, then main config provider, with no gzip interceptor.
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

public final class SettingsModule_ProvideSettingsOkHttpClientFactory
    implements Factory<OkHttpClient> {
  public final SettingsModule module;

  public final Provider<Map<String, String>> headerMapProvider;

  /**
   * Shares its type with the body logging provider, so passing them in the wrong order compiles
   * but gives each slot the other interceptor.
   */
  public final Provider<HttpLoggingInterceptor> headerLoggingInterceptorProvider;

  public final Provider<HttpLoggingInterceptor> bodyLoggingInterceptorProvider;

  public final Provider<DataUsageInterceptor> dataUsageInterceptorProvider;

  /**
   * Placed after the data-usage provider in every parameter list; all the positional calls in this
   * class depend on that order.
   */
  public final Provider<MainConfigProvider> mainConfigProvider;

  public SettingsModule_ProvideSettingsOkHttpClientFactory(
      SettingsModule module,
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
   * Delegates with the stored providers, so every call yields whatever the module returns for
   * freshly resolved inputs.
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
      SettingsModule module,
      Provider<Map<String, String>> headerMapProvider,
      Provider<HttpLoggingInterceptor> headerLoggingInterceptorProvider,
      Provider<HttpLoggingInterceptor> bodyLoggingInterceptorProvider,
      Provider<DataUsageInterceptor> dataUsageInterceptorProvider,
      Provider<MainConfigProvider> mainConfigProvider) {
    // Providers are queried left to right; a failure in any one of them stops the module call.
    return proxyProvideSettingsOkHttpClient(
        module,
        headerMapProvider.get(),
        headerLoggingInterceptorProvider.get(),
        bodyLoggingInterceptorProvider.get(),
        dataUsageInterceptorProvider.get(),
        mainConfigProvider.get());
  }

  /**
   * Static equivalent of the constructor.
   */
  public static SettingsModule_ProvideSettingsOkHttpClientFactory create(
      SettingsModule module,
      Provider<Map<String, String>> headerMapProvider,
      Provider<HttpLoggingInterceptor> headerLoggingInterceptorProvider,
      Provider<HttpLoggingInterceptor> bodyLoggingInterceptorProvider,
      Provider<DataUsageInterceptor> dataUsageInterceptorProvider,
      Provider<MainConfigProvider> mainConfigProvider) {
    return new SettingsModule_ProvideSettingsOkHttpClientFactory(
        module,
        headerMapProvider,
        headerLoggingInterceptorProvider,
        bodyLoggingInterceptorProvider,
        dataUsageInterceptorProvider,
        mainConfigProvider);
  }

  /**
   * Usable directly with resolved values and skips the Provider layer.
   */
  public static OkHttpClient proxyProvideSettingsOkHttpClient(
      SettingsModule instance,
      Map<String, String> headerMap,
      HttpLoggingInterceptor headerLoggingInterceptor,
      HttpLoggingInterceptor bodyLoggingInterceptor,
      DataUsageInterceptor dataUsageInterceptor,
      MainConfigProvider mainConfigProvider) {
    // A null client from the module is turned into a NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideSettingsOkHttpClient(
            headerMap,
            headerLoggingInterceptor,
            bodyLoggingInterceptor,
            dataUsageInterceptor,
            mainConfigProvider),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
