/*
 * Wires the network layer's dependency graph and fills the repository fields of a NetworkService.
 * The Builder collects module instances, creates defaults for all but AppModule, and passes itself
 * to the constructor. initialize() then turns the modules into a web of providers in dependency
 * order, where each provider holds references to the providers it needs. Providers wrapped in
 * DoubleCheck build their value once per component and then return that same object. Nothing is
 * built until inject() asks for the six repositories, which pulls each one's dependencies through
 * the chain on demand.
 */
package io.vallelin.networkmodule.dagger.component;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import dagger.internal.DoubleCheck;

import io.vallelin.networkmodule.NetworkService;
import io.vallelin.networkmodule.dagger.module.AppModule;
import io.vallelin.networkmodule.dagger.module.AppModule_ProvideApiKeyStringFactory;
import io.vallelin.networkmodule.dagger.module.AppModule_ProvideBaseScheduleProviderFactory;
import io.vallelin.networkmodule.dagger.module.AppModule_ProvideBodyInterceptorFactory;
import io.vallelin.networkmodule.dagger.module.AppModule_ProvideContextFactory;
import io.vallelin.networkmodule.dagger.module.AppModule_ProvideGaidFactory;
import io.vallelin.networkmodule.dagger.module.AppModule_ProvideGsonFactory;
import io.vallelin.networkmodule.dagger.module.AppModule_ProvideGzipInterceptorFactory;
import io.vallelin.networkmodule.dagger.module.AppModule_ProvideHeaderInterceptorFactory;
import io.vallelin.networkmodule.dagger.module.AppModule_ProvideHeaderMapFactory;
import io.vallelin.networkmodule.dagger.module.AppModule_ProvideRetrofitBuilderFactory;
import io.vallelin.networkmodule.dagger.module.AppModule_ProvideSettingHeadersFactory;
import io.vallelin.networkmodule.dagger.module.BeaconsModule;
import io.vallelin.networkmodule.dagger.module.BeaconsModule_ProvideBeaconsApiFactory;
import io.vallelin.networkmodule.dagger.module.BeaconsModule_ProvideBeaconsRetrofitBuilderFactory;
import io.vallelin.networkmodule.dagger.module.BeaconsModule_ProvideHeaderMapFactory;
import io.vallelin.networkmodule.dagger.module.BeaconsModule_ProvideOkHttpClientFactory;
import io.vallelin.networkmodule.dagger.module.DataUsageModule;
import io.vallelin.networkmodule.dagger.module.DataUsageModule_ProvideDataUsageApiFactory;
import io.vallelin.networkmodule.dagger.module.DataUsageModule_ProvideDataUsageRetrofitBuilderFactory;
import io.vallelin.networkmodule.dagger.module.DataUsageModule_ProvideHeaderMapFactory;
import io.vallelin.networkmodule.dagger.module.DataUsageModule_ProvideOkHttpClientFactory;
import io.vallelin.networkmodule.dagger.module.HelperModule;
import io.vallelin.networkmodule.dagger.module.HelperModule_ProvideEncoderHelperFactory;
import io.vallelin.networkmodule.dagger.module.HelperModule_ProvideMyInetAddressValidatorFactory;
import io.vallelin.networkmodule.dagger.module.Ipv4Module;
import io.vallelin.networkmodule.dagger.module.Ipv4Module_ProvideIpv4ApiFactory;
import io.vallelin.networkmodule.dagger.module.Ipv4Module_ProvideIpv4OkHttpClientFactory;
import io.vallelin.networkmodule.dagger.module.Ipv4Module_ProvideIpv4RetrofitBuilderFactory;
import io.vallelin.networkmodule.dagger.module.LocationModule;
import io.vallelin.networkmodule.dagger.module.LocationModule_ProvideLocationsApiFactory;
import io.vallelin.networkmodule.dagger.module.LocationModule_ProvideOkHttpClientFactory;
import io.vallelin.networkmodule.dagger.module.OptantModule;
import io.vallelin.networkmodule.dagger.module.OptantModule_ProvideOptantOkHttpClientFactory;
import io.vallelin.networkmodule.dagger.module.OptantModule_ProvideOptantsApiFactory;
import io.vallelin.networkmodule.dagger.module.PreferencesModule;
import io.vallelin.networkmodule.dagger.module.PreferencesModule_ProvideSharedPreferencesFactory;
import io.vallelin.networkmodule.dagger.module.SettingsModule;
import io.vallelin.networkmodule.dagger.module.SettingsModule_ProvideSettingsApiFactory;
import io.vallelin.networkmodule.dagger.module.SettingsModule_ProvideSettingsOkHttpClientFactory;
import io.vallelin.networkmodule.dagger.module.WirelessRegistryModule;
import io.vallelin.networkmodule.dagger.module.WirelessRegistryModule_ProvideWirelessOkHttpClientFactory;
import io.vallelin.networkmodule.dagger.module.WirelessRegistryModule_ProvideWirelessRegistryApiFactory;
import io.vallelin.networkmodule.dagger.module.WirelessRegistryModule_ProvideWirelessRegistryRetrofitBuilderFactory;
import io.vallelin.networkmodule.network.DataUsageInterceptor;
import io.vallelin.networkmodule.network.DataUsageInterceptor_Factory;
import io.vallelin.networkmodule.network.beacon.BeaconRepository;
import io.vallelin.networkmodule.network.beacon.BeaconRepository_Factory;
import io.vallelin.networkmodule.network.beacon.BeaconsApi;
import io.vallelin.networkmodule.network.ipv4.Ipv4Api;
import io.vallelin.networkmodule.network.ipv4.Ipv4Repository;
import io.vallelin.networkmodule.network.ipv4.Ipv4Repository_Factory;
import io.vallelin.networkmodule.network.location.LocationsApi;
import io.vallelin.networkmodule.network.location.LocationsRepository;
import io.vallelin.networkmodule.network.location.LocationsRepository_Factory;
import io.vallelin.networkmodule.network.log.DataUsageApi;
import io.vallelin.networkmodule.network.log.DataUsageRepository;
import io.vallelin.networkmodule.network.log.DataUsageRepository_Factory;
import io.vallelin.networkmodule.network.mainconfig.MainConfigProvider_Factory;
import io.vallelin.networkmodule.network.optant.OptantsApi;
import io.vallelin.networkmodule.network.optant.OptantsRepository;
import io.vallelin.networkmodule.network.optant.OptantsRepository_Factory;
import io.vallelin.networkmodule.network.setting.SettingRepository;
import io.vallelin.networkmodule.network.setting.SettingRepository_Factory;
import io.vallelin.networkmodule.network.setting.SettingsApi;
import io.vallelin.networkmodule.network.wirelessregistry.WirelessRegistryApi;
import io.vallelin.networkmodule.network.wirelessregistry.WirelessRegistryRepository;
import io.vallelin.networkmodule.network.wirelessregistry.WirelessRegistryRepository_Factory;
import io.vallelin.networkmodule.scheduler.BaseSchedulerProvider;
import io.vallelin.networkmodule.utils.EncoderHelper;
import io.vallelin.networkmodule.utils.GzipRequestInterceptor;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DaggerNetworkComponent implements NetworkComponent {
  /**
   * Fields typed as Provider are DoubleCheck wrappers and so cache their value; fields typed as a
   * concrete factory class are not wrapped, and this component keeps no cached copy of what they
   * return.
   */
  private Provider<DataUsageRepository> dataUsageRepositoryProvider;
  private Provider<DataUsageApi> provideDataUsageApiProvider;
  private DataUsageModule_ProvideDataUsageRetrofitBuilderFactory provideDataUsageRetrofitBuilderProvider;
  private DataUsageModule_ProvideHeaderMapFactory dataUsageHeaderMapProvider;
  private DataUsageModule_ProvideOkHttpClientFactory dataUsageOkHttpClientProvider;
  private AppModule_ProvideHeaderInterceptorFactory provideHeaderInterceptorProvider;
  private AppModule_ProvideBodyInterceptorFactory provideBodyInterceptorProvider;
  private MainConfigProvider_Factory mainConfigProvider;
  private Provider<Context> provideContextProvider;
  private Provider<SharedPreferences> provideSharedPreferencesProvider;
  private AppModule_ProvideGaidFactory provideGaidProvider;
  private Provider<DataUsageInterceptor> dataUsageInterceptorProvider;
  private Provider<GzipRequestInterceptor> provideGzipInterceptorProvider;
  private LocationModule_ProvideOkHttpClientFactory locationOkHttpClientProvider;
  private Provider<Retrofit.Builder> provideRetrofitBuilderProvider;
  private Provider<LocationsApi> provideLocationsApiProvider;
  private Provider<BaseSchedulerProvider> provideBaseScheduleProvider;
  private Provider<LocationsRepository> locationsRepositoryProvider;
  private SettingsModule_ProvideSettingsOkHttpClientFactory provideSettingsOkHttpClientProvider;
  private Provider<SettingsApi> provideSettingsApiProvider;
  private Provider<Gson> provideGsonProvider;
  private Provider<SettingRepository> settingRepositoryProvider;
  private OptantModule_ProvideOptantOkHttpClientFactory provideOptantOkHttpClientProvider;
  private Provider<OptantsApi> provideOptantsApiProvider;
  private Provider<EncoderHelper> provideEncoderHelperProvider;
  private Provider<OptantsRepository> optantsRepositoryProvider;
  private AppModule_ProvideApiKeyStringFactory provideApiKeyStringProvider;
  private AppModule_ProvideHeaderMapFactory appHeaderMapProvider;
  private Provider<BeaconsApi> provideBeaconsApiProvider;
  private BeaconsModule_ProvideBeaconsRetrofitBuilderFactory provideBeaconsRetrofitBuilderProvider;
  private BeaconsModule_ProvideHeaderMapFactory beaconsHeaderMapProvider;
  private BeaconsModule_ProvideOkHttpClientFactory beaconsOkHttpClientProvider;
  private Provider<BeaconRepository> beaconRepositoryProvider;
  private Provider<WirelessRegistryApi> provideWirelessRegistryApiProvider;
  private WirelessRegistryModule_ProvideWirelessRegistryRetrofitBuilderFactory provideWirelessRegistryRetrofitBuilderProvider;
  private WirelessRegistryModule_ProvideWirelessOkHttpClientFactory provideWirelessOkHttpClientProvider;
  private Provider<WirelessRegistryRepository> wirelessRegistryRepositoryProvider;
  private Provider<Ipv4Api> provideIpv4ApiProvider;
  private Ipv4Module_ProvideIpv4RetrofitBuilderFactory provideIpv4RetrofitBuilderProvider;
  private Ipv4Module_ProvideIpv4OkHttpClientFactory provideIpv4OkHttpClientProvider;
  private HelperModule_ProvideMyInetAddressValidatorFactory provideMyInetAddressValidatorProvider;
  private Provider<Ipv4Repository> ipv4RepositoryProvider;

  /**
   * All wiring happens once, here; after construction the provider fields are not reassigned.
   */
  private DaggerNetworkComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * The only way to get a Builder, since its constructor is private.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each provider is passed by value into the factories created after it, so a
   * field read before its own assignment would hand null to its dependents. Every assignment below
   * uses only fields set on earlier lines.
   */
  private void initialize(final Builder builder) {
    // One scheduler provider per component; the location, data usage, optants, beacon and ipv4
    // repositories all receive this same provider.
    this.provideBaseScheduleProvider = DoubleCheck.provider(new AppModule_ProvideBaseScheduleProviderFactory(builder.appModule));
    this.provideContextProvider = DoubleCheck.provider(new AppModule_ProvideContextFactory(builder.appModule));
    // Not wrapped, yet passed to most Retrofit builder and OkHttp client factories below, so each
    // of those consumers asks this factory for its own value.
    this.mainConfigProvider = new MainConfigProvider_Factory(provideContextProvider);
    // This shared Retrofit.Builder is used only by the location, settings and optants APIs; data
    // usage, beacons, wireless registry and ipv4 each get their own builder factory.
    this.provideRetrofitBuilderProvider = DoubleCheck.provider(new AppModule_ProvideRetrofitBuilderFactory(builder.appModule, mainConfigProvider));
    // The API key is obtained through the shared context provider and feeds both the app header
    // map and the beacons header map.
    this.provideApiKeyStringProvider = new AppModule_ProvideApiKeyStringFactory(builder.appModule, provideContextProvider);
    this.appHeaderMapProvider = new AppModule_ProvideHeaderMapFactory(builder.appModule, provideApiKeyStringProvider);
    // The header and body interceptor factories take only the app module and are shared by the
    // data usage, location, settings, optants, beacons, wireless registry and ipv4 clients.
    this.provideHeaderInterceptorProvider = new AppModule_ProvideHeaderInterceptorFactory(builder.appModule);
    this.provideBodyInterceptorProvider = new AppModule_ProvideBodyInterceptorFactory(builder.appModule);
    // The data usage API gets its own Retrofit builder from context and main config rather than
    // the shared one.
    this.provideDataUsageRetrofitBuilderProvider = new DataUsageModule_ProvideDataUsageRetrofitBuilderFactory(builder.dataUsageModule, provideContextProvider, mainConfigProvider);
    this.dataUsageHeaderMapProvider = new DataUsageModule_ProvideHeaderMapFactory(builder.dataUsageModule);
    // This client receives no data usage interceptor. It cannot: that interceptor depends on the
    // data usage repository, which depends on the API built from this client, so adding it would
    // form a cycle.
    this.dataUsageOkHttpClientProvider = DataUsageModule_ProvideOkHttpClientFactory.create(builder.dataUsageModule, dataUsageHeaderMapProvider, provideHeaderInterceptorProvider, provideBodyInterceptorProvider, mainConfigProvider);
    this.provideDataUsageApiProvider = DoubleCheck.provider(new DataUsageModule_ProvideDataUsageApiFactory(builder.dataUsageModule, provideDataUsageRetrofitBuilderProvider, dataUsageOkHttpClientProvider));
    // A single SharedPreferences instance per component, shared by the data usage, settings,
    // optants and ipv4 repositories.
    this.provideSharedPreferencesProvider = DoubleCheck.provider(new PreferencesModule_ProvideSharedPreferencesFactory(builder.preferencesModule, provideContextProvider));
    // Not cached, so each repository creation that needs the GAID asks the module again.
    this.provideGaidProvider = new AppModule_ProvideGaidFactory(builder.appModule, provideContextProvider);
    this.provideGsonProvider = DoubleCheck.provider(new AppModule_ProvideGsonFactory(builder.appModule));
    // The data usage repository must exist before the interceptor below, which is the only
    // consumer here.
    this.dataUsageRepositoryProvider = DoubleCheck.provider(DataUsageRepository_Factory.create(provideDataUsageApiProvider, provideSharedPreferencesProvider, provideBaseScheduleProvider, provideGaidProvider, provideGsonProvider));
    // One interceptor instance shared by the location, settings, optants, beacons, wireless
    // registry and ipv4 clients, so they all report through the same data usage repository.
    this.dataUsageInterceptorProvider = DoubleCheck.provider(new DataUsageInterceptor_Factory(dataUsageRepositoryProvider));
    // Gzip compression is passed only to the location, beacons and wireless registry clients.
    this.provideGzipInterceptorProvider = DoubleCheck.provider(new AppModule_ProvideGzipInterceptorFactory(builder.appModule));
    // The location client combines the app header map, both shared interceptors, main config, data
    // usage tracking and gzip.
    this.locationOkHttpClientProvider = LocationModule_ProvideOkHttpClientFactory.create(builder.locationModule, appHeaderMapProvider, provideHeaderInterceptorProvider, provideBodyInterceptorProvider, mainConfigProvider, dataUsageInterceptorProvider, provideGzipInterceptorProvider);
    // The location API pairs the shared Retrofit builder with the location client and is built
    // once.
    this.provideLocationsApiProvider = DoubleCheck.provider(new LocationModule_ProvideLocationsApiFactory(builder.locationModule, provideRetrofitBuilderProvider, locationOkHttpClientProvider));
    this.locationsRepositoryProvider = DoubleCheck.provider(new LocationsRepository_Factory(provideBaseScheduleProvider, provideLocationsApiProvider));
    // The settings headers are derived from the app header map through a factory created inline;
    // it is not kept in a field because nothing else uses it.
    this.provideSettingsOkHttpClientProvider = SettingsModule_ProvideSettingsOkHttpClientFactory.create(builder.settingsModule, new AppModule_ProvideSettingHeadersFactory(builder.appModule, appHeaderMapProvider), provideHeaderInterceptorProvider, provideBodyInterceptorProvider, dataUsageInterceptorProvider, mainConfigProvider);
    this.provideSettingsApiProvider = DoubleCheck.provider(new SettingsModule_ProvideSettingsApiFactory(builder.settingsModule, provideRetrofitBuilderProvider, provideSettingsOkHttpClientProvider));
    // Besides the API, the settings repository reads and writes through the shared preferences and
    // Gson.
    this.settingRepositoryProvider = DoubleCheck.provider(new SettingRepository_Factory(provideSettingsApiProvider, provideSharedPreferencesProvider, provideGsonProvider));
    // The optants client carries the same header map and interceptors as settings but no gzip.
    this.provideOptantOkHttpClientProvider = OptantModule_ProvideOptantOkHttpClientFactory.create(builder.optantModule, appHeaderMapProvider, provideHeaderInterceptorProvider, provideBodyInterceptorProvider, dataUsageInterceptorProvider, mainConfigProvider);
    this.provideOptantsApiProvider = DoubleCheck.provider(new OptantModule_ProvideOptantsApiFactory(builder.optantModule, provideRetrofitBuilderProvider, provideOptantOkHttpClientProvider));
    // EncoderHelper is built once from the shared Gson and, in this graph, only the optants
    // repository uses it.
    this.provideEncoderHelperProvider = DoubleCheck.provider(new HelperModule_ProvideEncoderHelperFactory(builder.helperModule, provideGsonProvider));
    // The optants repository has the widest set of inputs: context, scheduler, API, preferences,
    // encoder, Gson and main config.
    this.optantsRepositoryProvider = DoubleCheck.provider(OptantsRepository_Factory.create(provideContextProvider, provideBaseScheduleProvider, provideOptantsApiProvider, provideSharedPreferencesProvider, provideEncoderHelperProvider, provideGsonProvider, mainConfigProvider));
    // The beacons API uses its own Retrofit builder from context and main config instead of the
    // shared one.
    this.provideBeaconsRetrofitBuilderProvider = new BeaconsModule_ProvideBeaconsRetrofitBuilderFactory(builder.beaconsModule, provideContextProvider, mainConfigProvider);
    // The beacons header map starts from the API key directly rather than from the app header map.
    this.beaconsHeaderMapProvider = new BeaconsModule_ProvideHeaderMapFactory(builder.beaconsModule, provideApiKeyStringProvider);
    // The beacons client takes gzip before the data usage interceptor in its argument list, the
    // reverse of the location client; the factory signatures define that order.
    this.beaconsOkHttpClientProvider = BeaconsModule_ProvideOkHttpClientFactory.create(builder.beaconsModule, beaconsHeaderMapProvider, provideHeaderInterceptorProvider, provideBodyInterceptorProvider, mainConfigProvider, provideGzipInterceptorProvider, dataUsageInterceptorProvider);
    this.provideBeaconsApiProvider = DoubleCheck.provider(new BeaconsModule_ProvideBeaconsApiFactory(builder.beaconsModule, provideBeaconsRetrofitBuilderProvider, beaconsOkHttpClientProvider));
    this.beaconRepositoryProvider = DoubleCheck.provider(new BeaconRepository_Factory(provideBaseScheduleProvider, provideBeaconsApiProvider));
    // The wireless registry Retrofit builder needs only the context, not main config.
    this.provideWirelessRegistryRetrofitBuilderProvider = new WirelessRegistryModule_ProvideWirelessRegistryRetrofitBuilderFactory(builder.wirelessRegistryModule, provideContextProvider);
    // This client is the only one built with neither a header map nor main config.
    this.provideWirelessOkHttpClientProvider = WirelessRegistryModule_ProvideWirelessOkHttpClientFactory.create(builder.wirelessRegistryModule, provideHeaderInterceptorProvider, provideBodyInterceptorProvider, dataUsageInterceptorProvider, provideGzipInterceptorProvider);
    this.provideWirelessRegistryApiProvider = DoubleCheck.provider(new WirelessRegistryModule_ProvideWirelessRegistryApiFactory(builder.wirelessRegistryModule, provideWirelessRegistryRetrofitBuilderProvider, provideWirelessOkHttpClientProvider));
    // The wireless registry repository depends on nothing but its API.
    this.wirelessRegistryRepositoryProvider = DoubleCheck.provider(new WirelessRegistryRepository_Factory(provideWirelessRegistryApiProvider));
    // The ipv4 Retrofit builder is configured from main config and the shared Gson.
    this.provideIpv4RetrofitBuilderProvider = new Ipv4Module_ProvideIpv4RetrofitBuilderFactory(builder.ipv4Module, mainConfigProvider, provideGsonProvider);
    this.provideIpv4OkHttpClientProvider = Ipv4Module_ProvideIpv4OkHttpClientFactory.create(builder.ipv4Module, provideHeaderInterceptorProvider, provideBodyInterceptorProvider, dataUsageInterceptorProvider, mainConfigProvider);
    this.provideIpv4ApiProvider = DoubleCheck.provider(new Ipv4Module_ProvideIpv4ApiFactory(builder.ipv4Module, provideIpv4RetrofitBuilderProvider, provideIpv4OkHttpClientProvider));
    // The address validator is not cached, so a fresh one may be produced for each ipv4 repository
    // creation.
    this.provideMyInetAddressValidatorProvider = new HelperModule_ProvideMyInetAddressValidatorFactory(builder.helperModule);
    // Because the ipv4 repository itself is DoubleCheck-wrapped, the validator is in practice
    // requested once per component.
    this.ipv4RepositoryProvider = DoubleCheck.provider(Ipv4Repository_Factory.create(provideSharedPreferencesProvider, provideBaseScheduleProvider, provideIpv4ApiProvider, provideMyInetAddressValidatorProvider, mainConfigProvider));
  }

  /**
   * Each get() here is the moment the graph is actually built. Example: the first
   * locationsRepositoryProvider.get() creates the scheduler, then the locations API, whose client
   * needs the data usage interceptor, which needs the data usage repository, which needs the data
   * usage API, preferences, GAID and Gson. Later lines reuse those cached pieces.
   */
  private NetworkService injectNetworkService(NetworkService instance) {
    // The six fields are assigned directly, so they must stay accessible from this package.
    instance.locationsRepository = locationsRepositoryProvider.get();
    instance.settingRepository = settingRepositoryProvider.get();
    instance.optantsRepository = optantsRepositoryProvider.get();
    instance.beaconRepository = beaconRepositoryProvider.get();
    instance.wirelessRegistryRepository = wirelessRegistryRepositoryProvider.get();
    // The method returns the same instance it was given, after all six fields have been filled.
    instance.ipv4Repository = ipv4RepositoryProvider.get();
    return instance;
  }

  @Override
  public void inject(NetworkService networkService) {
    injectNetworkService(networkService);
  }

  /**
   * Holds one instance of each of the ten modules until build(); the setters may be called in any
   * order and any number of times.
   */
  public static final class Builder {
    private AppModule appModule;

    private DataUsageModule dataUsageModule;

    private PreferencesModule preferencesModule;

    private LocationModule locationModule;

    private SettingsModule settingsModule;

    private OptantModule optantModule;

    private HelperModule helperModule;

    private BeaconsModule beaconsModule;

    private WirelessRegistryModule wirelessRegistryModule;

    private Ipv4Module ipv4Module;

    /**
     * Private so that instances come only from DaggerNetworkComponent.builder().
     */
    private Builder() {
    }

    /**
     * Validation and defaulting happen here, not in the setters, so an unset module is detected
     * only when build() runs.
     */
    public NetworkComponent build() {
      // AppModule is the only module without a default; a missing one fails with an
      // IllegalStateException naming its class rather than a later null dereference in
      // initialize().
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      // Each remaining module falls back to its no-argument constructor when it was not supplied.
      if (dataUsageModule == null) {
        this.dataUsageModule = new DataUsageModule();
      }
      if (preferencesModule == null) {
        this.preferencesModule = new PreferencesModule();
      }
      if (locationModule == null) {
        this.locationModule = new LocationModule();
      }
      if (settingsModule == null) {
        this.settingsModule = new SettingsModule();
      }
      if (optantModule == null) {
        this.optantModule = new OptantModule();
      }
      if (helperModule == null) {
        this.helperModule = new HelperModule();
      }
      if (beaconsModule == null) {
        this.beaconsModule = new BeaconsModule();
      }
      if (wirelessRegistryModule == null) {
        this.wirelessRegistryModule = new WirelessRegistryModule();
      }
      if (ipv4Module == null) {
        this.ipv4Module = new Ipv4Module();
      }
      // Each build() call yields an independent component with its own singletons, so two
      // components never share repositories, preferences or interceptors.
      return new DaggerNetworkComponent(this);
    }

    /**
     * Null is rejected immediately with NullPointerException, leaving any earlier value untouched;
     * a later non-null call replaces the stored module, and returning this lets calls chain.
     */
    public Builder appModule(AppModule appModule) {
      if (appModule == null) {
        throw new NullPointerException();
      }
      this.appModule = appModule;
      return this;
    }

    /**
     * Optional: if skipped, build() substitutes a new DataUsageModule.
     */
    public Builder dataUsageModule(DataUsageModule dataUsageModule) {
      if (dataUsageModule == null) {
        throw new NullPointerException();
      }
      this.dataUsageModule = dataUsageModule;
      return this;
    }

    /**
     * Optional; supplies the SharedPreferences factory shared by four repositories.
     */
    public Builder preferencesModule(PreferencesModule preferencesModule) {
      if (preferencesModule == null) {
        throw new NullPointerException();
      }
      this.preferencesModule = preferencesModule;
      return this;
    }

    /**
     * Optional; affects only the location client and API.
     */
    public Builder locationModule(LocationModule locationModule) {
      if (locationModule == null) {
        throw new NullPointerException();
      }
      this.locationModule = locationModule;
      return this;
    }

    /**
     * Optional; affects the settings client and API.
     */
    public Builder settingsModule(SettingsModule settingsModule) {
      if (settingsModule == null) {
        throw new NullPointerException();
      }
      this.settingsModule = settingsModule;
      return this;
    }

    /**
     * Optional; affects the optants client and API.
     */
    public Builder optantModule(OptantModule optantModule) {
      if (optantModule == null) {
        throw new NullPointerException();
      }
      this.optantModule = optantModule;
      return this;
    }

    /**
     * Optional; provides both the encoder helper and the address validator.
     */
    public Builder helperModule(HelperModule helperModule) {
      if (helperModule == null) {
        throw new NullPointerException();
      }
      this.helperModule = helperModule;
      return this;
    }

    /**
     * Optional; controls the beacons Retrofit builder, header map, client and API.
     */
    public Builder beaconsModule(BeaconsModule beaconsModule) {
      if (beaconsModule == null) {
        throw new NullPointerException();
      }
      this.beaconsModule = beaconsModule;
      return this;
    }

    /**
     * Optional; controls the wireless registry Retrofit builder, client and API.
     */
    public Builder wirelessRegistryModule(WirelessRegistryModule wirelessRegistryModule) {
      if (wirelessRegistryModule == null) {
        throw new NullPointerException();
      }
      this.wirelessRegistryModule = wirelessRegistryModule;
      return this;
    }

    /**
     * Optional; controls the ipv4 Retrofit builder, client and API.
     */
    public Builder ipv4Module(Ipv4Module ipv4Module) {
      if (ipv4Module == null) {
        throw new NullPointerException();
      }
      this.ipv4Module = ipv4Module;
      return this;
    }
  }
}
