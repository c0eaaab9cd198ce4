/*
 * Creates LocationsRepository objects for Dagger's Factory interface. The factory stores a
 * scheduler Provider and a LocationsApi Provider, and each get() sends them to provideInstance.
 * provideInstance resolves both and calls the constructor, so no repository is cached here.
 * newLocationsRepository takes resolved values, and create builds the factory without touching
 * either provider.
 */
package io.vallelin.networkmodule.network.location;

import dagger.internal.Factory;

import io.vallelin.networkmodule.scheduler.BaseSchedulerProvider;

import javax.inject.Provider;

public final class LocationsRepository_Factory
        implements Factory<LocationsRepository> {

    public final Provider<BaseSchedulerProvider> schedulerProvider;

    public final Provider<LocationsApi> locationsApiProvider;

    public LocationsRepository_Factory(Provider<BaseSchedulerProvider> schedulerProvider,
                                       Provider<LocationsApi> locationsApiProvider) {
        this.schedulerProvider = schedulerProvider;
        this.locationsApiProvider = locationsApiProvider;
    }

    @Override
    public LocationsRepository get() {
        return provideInstance(schedulerProvider, locationsApiProvider);
    }

    public static LocationsRepository_Factory create(
            Provider<BaseSchedulerProvider> schedulerProvider,
            Provider<LocationsApi> locationsApiProvider) {
        return new LocationsRepository_Factory(schedulerProvider, locationsApiProvider);
    }

    public static LocationsRepository newLocationsRepository(
            BaseSchedulerProvider schedulerProvider,
            LocationsApi locationsApi) {
        return new LocationsRepository(schedulerProvider, locationsApi);
    }

    public static LocationsRepository provideInstance(
            Provider<BaseSchedulerProvider> schedulerProvider,
            Provider<LocationsApi> locationsApiProvider) {
        // The scheduler is resolved before the API, matching the constructor's parameter order; a
        // throwing provider leaves nothing constructed.
        return new LocationsRepository(schedulerProvider.get(), locationsApiProvider.get());
    }
}
