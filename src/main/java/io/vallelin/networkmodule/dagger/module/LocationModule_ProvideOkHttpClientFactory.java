/*
 * Puts the OkHttpClient built by LocationModule into Dagger's object graph. It holds one Provider
 * per input and resolves them only when get() is called. The call runs from get() to
 * provideInstance(), which takes a value from each Provider, and then to
 * proxyProvideOkHttpClient(), which passes those values to LocationModule.provideOkHttpClient and
 * rejects a null result. Nothing is cached in this class, so every get() runs the whole chain
 * again. The constructor and create() are two interchangeable ways to wire the seven inputs.
 */
package io.vallelin.networkmodule.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.vallelin.networkmodule.network.DataUsageInterceptor;
import io.vallelin.networkmodule.network.mainconfig.MainConfigProvider;
import io.vallelin.networkmodule.utils.GzipRequestInterceptor;

import java.util.Map;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Implements Dagger's Factory so the component can treat this object as a Provider<OkHttpClient>.
 */
public final class LocationModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  /**
   * The module instance whose provideOkHttpClient method does the actual building; it is used on
   * every get().
   */
  public final LocationModule module;

  public final Provider<Map<String, String>> headerMapProvider;

  /**
   * This field and the next share the type Provider<HttpLoggingInterceptor>, so the compiler
   * cannot catch them being swapped. Header and body are told apart only by argument position in
   * the constructor, in create() and in the module call.
   */
  public final Provider<HttpLoggingInterceptor> headerLoggingInterceptorProvider;

  public final Provider<HttpLoggingInterceptor> bodyLoggingInterceptorProvider;

  public final Provider<MainConfigProvider> mainConfigProvider;

  public final Provider<DataUsageInterceptor> dataUsageInterceptorProvider;

  public final Provider<GzipRequestInterceptor> gzipRequestInterceptorProvider;

  public LocationModule_ProvideOkHttpClientFactory(
      LocationModule module,
      Provider<Map<String, String>> headerMapProvider,
      Provider<HttpLoggingInterceptor> headerLoggingInterceptorProvider,
      Provider<HttpLoggingInterceptor> bodyLoggingInterceptorProvider,
      Provider<MainConfigProvider> mainConfigProvider,
      Provider<DataUsageInterceptor> dataUsageInterceptorProvider,
      Provider<GzipRequestInterceptor> gzipRequestInterceptorProvider) {
    this.module = module;
    this.headerMapProvider = headerMapProvider;
    this.headerLoggingInterceptorProvider = headerLoggingInterceptorProvider;
    this.bodyLoggingInterceptorProvider = bodyLoggingInterceptorProvider;
    this.mainConfigProvider = mainConfigProvider;
    this.dataUsageInterceptorProvider = dataUsageInterceptorProvider;
    this.gzipRequestInterceptorProvider = gzipRequestInterceptorProvider;
  }

  /**
   * Passes the stored providers to the static path, so each call resolves every input again
   * instead of reusing earlier values.
   */
  @Override
  public OkHttpClient get() {
    return provideInstance(
        module,
        headerMapProvider,
        headerLoggingInterceptorProvider,
        bodyLoggingInterceptorProvider,
        mainConfigProvider,
        dataUsageInterceptorProvider,
        gzipRequestInterceptorProvider);
  }

  public static OkHttpClient provideInstance(
      LocationModule module,
      Provider<Map<String, String>> headerMapProvider,
      Provider<HttpLoggingInterceptor> headerLoggingInterceptorProvider,
      Provider<HttpLoggingInterceptor> bodyLoggingInterceptorProvider,
      Provider<MainConfigProvider> mainConfigProvider,
      Provider<DataUsageInterceptor> dataUsageInterceptorProvider,
      Provider<GzipRequestInterceptor> gzipRequestInterceptorProvider) {
    // Java evaluates arguments left to right, so the providers are queried in parameter order,
    // from the header map first to the gzip interceptor last. If one of them throws, the later
    // providers are not queried and the module is never reached.
    return proxyProvideOkHttpClient(
        module,
        headerMapProvider.get(),
        headerLoggingInterceptorProvider.get(),
        bodyLoggingInterceptorProvider.get(),
        mainConfigProvider.get(),
        dataUsageInterceptorProvider.get(),
        gzipRequestInterceptorProvider.get());
  }

  /**
   * Static counterpart of the constructor that takes the same seven arguments in the same order.
   */
  public static LocationModule_ProvideOkHttpClientFactory create(
      LocationModule module,
      Provider<Map<String, String>> headerMapProvider,
      Provider<HttpLoggingInterceptor> headerLoggingInterceptorProvider,
      Provider<HttpLoggingInterceptor> bodyLoggingInterceptorProvider,
      Provider<MainConfigProvider> mainConfigProvider,
      Provider<DataUsageInterceptor> dataUsageInterceptorProvider,
      Provider<GzipRequestInterceptor> gzipRequestInterceptorProvider) {
    return new LocationModule_ProvideOkHttpClientFactory(
        module,
        headerMapProvider,
        headerLoggingInterceptorProvider,
        bodyLoggingInterceptorProvider,
        mainConfigProvider,
        dataUsageInterceptorProvider,
        gzipRequestInterceptorProvider);
  }

  /**
   * Can be called directly with values that are already resolved, which skips the providers
   * entirely.
   */
  public static OkHttpClient proxyProvideOkHttpClient(
      LocationModule instance,
      Map<String, String> headerMap,
      HttpLoggingInterceptor headerLoggingInterceptor,
      HttpLoggingInterceptor bodyLoggingInterceptor,
      MainConfigProvider mainConfigProvider,
      DataUsageInterceptor dataUsageInterceptor,
      GzipRequestInterceptor gzipRequestInterceptor) {
    // Preconditions.checkNotNull throws a NullPointerException with this message if
    // provideOkHttpClient returns null, so get() never hands out a null client.
    return Preconditions.checkNotNull(
        instance.provideOkHttpClient(
            headerMap,
            headerLoggingInterceptor,
            bodyLoggingInterceptor,
            mainConfigProvider,
            dataUsageInterceptor,
            gzipRequestInterceptor),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
