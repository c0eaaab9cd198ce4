/*
 * Supplies the Ipv4Api bound by Ipv4Module from a Retrofit.Builder and an OkHttpClient. get()
 * forwards the providers to provideInstance, which resolves the builder, then the client, and
 * passes both to proxyProvideIpv4Api. The proxy calls the module method and rejects a null result
 * with a NullPointerException. No instance is stored, so each get() repeats both resolutions and
 * the module call.
 */
package io.vallelin.networkmodule.dagger.module;

import dagger.internal.Factory;

import io.vallelin.networkmodule.network.ipv4.Ipv4Api;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class Ipv4Module_ProvideIpv4ApiFactory implements Factory<Ipv4Api> {
  public final Ipv4Module module;

  public final Provider<Retrofit.Builder> retrofitBuilderProvider;

  public final Provider<OkHttpClient> okHttpClientProvider;

  public Ipv4Module_ProvideIpv4ApiFactory(
      Ipv4Module module,
      Provider<Retrofit.Builder> retrofitBuilderProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.retrofitBuilderProvider = retrofitBuilderProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Ipv4Api get() {
    return provideInstance(module, retrofitBuilderProvider, okHttpClientProvider);
  }

  public static Ipv4Module_ProvideIpv4ApiFactory create(
      Ipv4Module module,
      Provider<Retrofit.Builder> retrofitBuilderProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new Ipv4Module_ProvideIpv4ApiFactory(
        module, retrofitBuilderProvider, okHttpClientProvider);
  }

  /** Proxies {@link Ipv4Module#provideIpv4Api(Retrofit.Builder, OkHttpClient)}. */
  public static Ipv4Api proxyProvideIpv4Api(
      Ipv4Module instance, Retrofit.Builder retrofitBuilder, OkHttpClient okHttpClient) {
    // The builder goes first and the client second, in the module method's parameter order.
    Ipv4Api api = instance.provideIpv4Api(retrofitBuilder, okHttpClient);
    if (api == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return api;
  }

  public static Ipv4Api provideInstance(
      Ipv4Module module,
      Provider<Retrofit.Builder> retrofitBuilderProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    // An exception from the builder provider means the client provider is never resolved.
    return proxyProvideIpv4Api(module, retrofitBuilderProvider.get(), okHttpClientProvider.get());
  }
}
