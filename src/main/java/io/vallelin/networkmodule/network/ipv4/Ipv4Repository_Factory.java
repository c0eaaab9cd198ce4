/*
 * Constructs Ipv4Repository objects for Dagger's Factory interface from five dependencies: shared
 * preferences, a scheduler provider, the Ipv4Api, an address validator and the MainConfigProvider.
 * The factory holds one Provider per dependency. get() forwards all five to the static
 * provideInstance, which resolves them and calls the constructor, giving a new repository per
 * call. create is the static way to build the factory, while newIpv4Repository accepts values that
 * are already resolved.
 */
package io.vallelin.networkmodule.network.ipv4;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import io.vallelin.common.validation.MyInetAddressValidator;
import io.vallelin.networkmodule.network.mainconfig.MainConfigProvider;
import io.vallelin.networkmodule.scheduler.BaseSchedulerProvider;

import javax.inject.Provider;

public final class Ipv4Repository_Factory
        implements Factory<Ipv4Repository> {

    public final Provider<SharedPreferences> sharedPreferencesProvider;

    public final Provider<BaseSchedulerProvider> schedulerProvider;

    public final Provider<Ipv4Api> ipv4ApiProvider;

    public final Provider<MyInetAddressValidator> myInetAddressValidatorProvider;

    /**
     * Despite the field name, this is a Provider of MainConfigProvider; calling get() on it yields
     * the MainConfigProvider object itself, not another provider.
     */
    public final Provider<MainConfigProvider> mainConfigProvider;

    public Ipv4Repository_Factory(Provider<SharedPreferences> sharedPreferencesProvider,
                                  Provider<BaseSchedulerProvider> schedulerProvider,
                                  Provider<Ipv4Api> ipv4ApiProvider,
                                  Provider<MyInetAddressValidator> myInetAddressValidatorProvider,
                                  Provider<MainConfigProvider> mainConfigProvider) {
        this.sharedPreferencesProvider = sharedPreferencesProvider;
        this.schedulerProvider = schedulerProvider;
        this.ipv4ApiProvider = ipv4ApiProvider;
        this.myInetAddressValidatorProvider = myInetAddressValidatorProvider;
        this.mainConfigProvider = mainConfigProvider;
    }

    @Override
    public Ipv4Repository get() {
        // All five parameters have distinct types, so a reordering mistake here, in create or in
        // provideInstance would fail to compile rather than silently mix dependencies; the order
        // must still follow the Ipv4Repository constructor.
        return provideInstance(sharedPreferencesProvider, schedulerProvider, ipv4ApiProvider,
                myInetAddressValidatorProvider, mainConfigProvider);
    }

    public static Ipv4Repository_Factory create(
            Provider<SharedPreferences> sharedPreferencesProvider,
            Provider<BaseSchedulerProvider> schedulerProvider,
            Provider<Ipv4Api> ipv4ApiProvider,
            Provider<MyInetAddressValidator> myInetAddressValidatorProvider,
            Provider<MainConfigProvider> mainConfigProvider) {
        return new Ipv4Repository_Factory(sharedPreferencesProvider, schedulerProvider,
                ipv4ApiProvider, myInetAddressValidatorProvider, mainConfigProvider);
    }

    public static Ipv4Repository newIpv4Repository(
            SharedPreferences sharedPreferences,
            BaseSchedulerProvider schedulerProvider,
            Ipv4Api ipv4Api,
            MyInetAddressValidator myInetAddressValidator,
            MainConfigProvider mainConfigProvider) {
        return new Ipv4Repository(sharedPreferences, schedulerProvider, ipv4Api,
                myInetAddressValidator, mainConfigProvider);
    }

    public static Ipv4Repository provideInstance(
            Provider<SharedPreferences> sharedPreferencesProvider,
            Provider<BaseSchedulerProvider> schedulerProvider,
            Provider<Ipv4Api> ipv4ApiProvider,
            Provider<MyInetAddressValidator> myInetAddressValidatorProvider,
            Provider<MainConfigProvider> mainConfigProvider) {
        // Each call resolves all five providers anew in left-to-right order; the first one that
        // throws stops construction, and the later providers are never queried.
        return new Ipv4Repository(sharedPreferencesProvider.get(), schedulerProvider.get(),
                ipv4ApiProvider.get(), myInetAddressValidatorProvider.get(),
                mainConfigProvider.get());
    }
}
