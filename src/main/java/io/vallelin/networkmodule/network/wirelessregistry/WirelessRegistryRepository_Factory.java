/*
 * Builds WirelessRegistryRepository objects from a single provider of the wireless registry API,
 * which is resolved only when get() or provideInstance runs.
 */
package io.vallelin.networkmodule.network.wirelessregistry;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WirelessRegistryRepository_Factory implements Factory<WirelessRegistryRepository> {
  public final Provider<WirelessRegistryApi> wirelessRegistryApiProvider;

  public WirelessRegistryRepository_Factory(
      Provider<WirelessRegistryApi> wirelessRegistryApiProvider) {
    this.wirelessRegistryApiProvider = wirelessRegistryApiProvider;
  }

  @Override
  public WirelessRegistryRepository get() {
    // Nothing is cached: every call asks the provider again and constructs a new repository, so
    // two calls give two distinct objects.
    return provideInstance(wirelessRegistryApiProvider);
  }

  public static WirelessRegistryRepository_Factory create(
      Provider<WirelessRegistryApi> wirelessRegistryApiProvider) {
    return new WirelessRegistryRepository_Factory(wirelessRegistryApiProvider);
  }

  public static WirelessRegistryRepository newWirelessRegistryRepository(
      WirelessRegistryApi wirelessRegistryApi) {
    // Bypasses the provider, for callers that already hold the API instance.
    return new WirelessRegistryRepository(wirelessRegistryApi);
  }

  public static WirelessRegistryRepository provideInstance(
      Provider<WirelessRegistryApi> wirelessRegistryApiProvider) {
    return new WirelessRegistryRepository(wirelessRegistryApiProvider.get());
  }
}
