/*
 * Supplies BeaconRepository instances through Dagger's Factory interface. create stores a
 * scheduler Provider and a BeaconsApi Provider, and get() hands both to provideInstance.
 * provideInstance resolves each one and calls the two-argument constructor, so every get() builds
 * a fresh repository. newBeaconRepository covers callers that already hold resolved dependencies.
 */
package io.vallelin.networkmodule.network.beacon;

import dagger.internal.Factory;

import io.vallelin.networkmodule.scheduler.BaseSchedulerProvider;

import javax.inject.Provider;

public final class BeaconRepository_Factory
        implements Factory<BeaconRepository> {

    public final Provider<BaseSchedulerProvider> schedulerProvider;

    public final Provider<BeaconsApi> beaconsApiProvider;

    public BeaconRepository_Factory(Provider<BaseSchedulerProvider> schedulerProvider,
                                    Provider<BeaconsApi> beaconsApiProvider) {
        this.schedulerProvider = schedulerProvider;
        this.beaconsApiProvider = beaconsApiProvider;
    }

    @Override
    public BeaconRepository get() {
        return provideInstance(schedulerProvider, beaconsApiProvider);
    }

    public static BeaconRepository_Factory create(Provider<BaseSchedulerProvider> schedulerProvider,
                                                  Provider<BeaconsApi> beaconsApiProvider) {
        return new BeaconRepository_Factory(schedulerProvider, beaconsApiProvider);
    }

    public static BeaconRepository newBeaconRepository(BaseSchedulerProvider schedulerProvider,
                                                       BeaconsApi beaconsApi) {
        return new BeaconRepository(schedulerProvider, beaconsApi);
    }

    /**
     * Java evaluates arguments left to right, so the scheduler provider is queried before the API
     * provider; if either get() throws, no repository is created and the exception reaches the
     * caller of get().
     */
    public static BeaconRepository provideInstance(Provider<BaseSchedulerProvider> schedulerProvider,
                                                   Provider<BeaconsApi> beaconsApiProvider) {
        return new BeaconRepository(schedulerProvider.get(), beaconsApiProvider.get());
    }
}
