/*
 * Sets six repository fields on a NetworkService from six providers, so the service gets its
 * location, setting, optant, beacon, wireless registry and IPv4 repositories without building them
 * itself. The providers are passed in once, through the constructor or the static create method,
 * and kept in final fields. Each later injectMembers call pulls one value from every provider and
 * writes it straight into the matching field of the given service. The static inject methods do
 * the same write for a single field, using a value the caller already holds and touching no
 * provider.
 */
package io.vallelin.networkmodule;

import dagger.MembersInjector;

import io.vallelin.networkmodule.network.beacon.BeaconRepository;
import io.vallelin.networkmodule.network.ipv4.Ipv4Repository;
import io.vallelin.networkmodule.network.location.LocationsRepository;
import io.vallelin.networkmodule.network.optant.OptantsRepository;
import io.vallelin.networkmodule.network.setting.SettingRepository;
import io.vallelin.networkmodule.network.wirelessregistry.WirelessRegistryRepository;

import javax.inject.Provider;

public final class NetworkService_MembersInjector implements MembersInjector<NetworkService> {
  /**
   * None of the six providers is queried when the injector is built; get() runs only inside
   * injectMembers, once per provider per call, so whether the same repository object is reused
   * depends on the binding behind each provider.
   */
  public final Provider<LocationsRepository> locationsRepositoryProvider;

  public final Provider<SettingRepository> settingRepositoryProvider;

  public final Provider<OptantsRepository> optantsRepositoryProvider;

  public final Provider<BeaconRepository> beaconRepositoryProvider;

  public final Provider<WirelessRegistryRepository> wirelessRegistryRepositoryProvider;

  public final Provider<Ipv4Repository> ipv4RepositoryProvider;

  /**
   * Arguments are stored as given with no null check; a null provider shows up only as a
   * NullPointerException when injectMembers reaches its field.
   */
  public NetworkService_MembersInjector(
      Provider<LocationsRepository> locationsRepositoryProvider,
      Provider<SettingRepository> settingRepositoryProvider,
      Provider<OptantsRepository> optantsRepositoryProvider,
      Provider<BeaconRepository> beaconRepositoryProvider,
      Provider<WirelessRegistryRepository> wirelessRegistryRepositoryProvider,
      Provider<Ipv4Repository> ipv4RepositoryProvider) {
    this.locationsRepositoryProvider = locationsRepositoryProvider;
    this.settingRepositoryProvider = settingRepositoryProvider;
    this.optantsRepositoryProvider = optantsRepositoryProvider;
    this.beaconRepositoryProvider = beaconRepositoryProvider;
    this.wirelessRegistryRepositoryProvider = wirelessRegistryRepositoryProvider;
    this.ipv4RepositoryProvider = ipv4RepositoryProvider;
  }

  /**
   * Builds the same object as the constructor but returns it as the MembersInjector interface, so
   * callers rely only on injectMembers.
   */
  public static MembersInjector<NetworkService> create(
      Provider<LocationsRepository> locationsRepositoryProvider,
      Provider<SettingRepository> settingRepositoryProvider,
      Provider<OptantsRepository> optantsRepositoryProvider,
      Provider<BeaconRepository> beaconRepositoryProvider,
      Provider<WirelessRegistryRepository> wirelessRegistryRepositoryProvider,
      Provider<Ipv4Repository> ipv4RepositoryProvider) {
    return new NetworkService_MembersInjector(
        locationsRepositoryProvider,
        settingRepositoryProvider,
        optantsRepositoryProvider,
        beaconRepositoryProvider,
        wirelessRegistryRepositoryProvider,
        ipv4RepositoryProvider);
  }

  @Override
  public void injectMembers(NetworkService instance) {
    // Fields are written in declaration order. If a provider's get() throws, say the beacon one,
    // the location, setting and optant fields are already set while the beacon, wireless registry
    // and IPv4 fields keep their earlier values. With a null instance, Java evaluates
    // locationsRepositoryProvider.get() first and only then throws NullPointerException on the
    // assignment.
    instance.locationsRepository = locationsRepositoryProvider.get();
    instance.settingRepository = settingRepositoryProvider.get();
    instance.optantsRepository = optantsRepositoryProvider.get();
    instance.beaconRepository = beaconRepositoryProvider.get();
    instance.wirelessRegistryRepository = wirelessRegistryRepositoryProvider.get();
    instance.ipv4Repository = ipv4RepositoryProvider.get();
  }

  /**
   * Each static inject method writes one field directly, so a single repository can be set or
   * replaced without running the other five providers.
   */
  public static void injectLocationsRepository(
      NetworkService instance, LocationsRepository locationsRepository) {
    instance.locationsRepository = locationsRepository;
  }

  public static void injectSettingRepository(
      NetworkService instance, SettingRepository settingRepository) {
    instance.settingRepository = settingRepository;
  }

  public static void injectOptantsRepository(
      NetworkService instance, OptantsRepository optantsRepository) {
    instance.optantsRepository = optantsRepository;
  }

  public static void injectBeaconRepository(
      NetworkService instance, BeaconRepository beaconRepository) {
    instance.beaconRepository = beaconRepository;
  }

  public static void injectWirelessRegistryRepository(
      NetworkService instance, WirelessRegistryRepository wirelessRegistryRepository) {
    instance.wirelessRegistryRepository = wirelessRegistryRepository;
  }

  public static void injectIpv4Repository(
      NetworkService instance, Ipv4Repository ipv4Repository) {
    instance.ipv4Repository = ipv4Repository;
  }
}
