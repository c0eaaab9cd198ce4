/*
 * Builds DataUsageInterceptor objects for Dagger's Factory interface. The factory keeps one
 * Provider of DataUsageRepository, and each get() call passes it to provideInstance, which pulls a
 * repository from it and constructs a new interceptor. newDataUsageInterceptor skips the provider
 * for callers that already hold a repository.
 */
package io.vallelin.networkmodule.network;

import dagger.internal.Factory;

import io.vallelin.networkmodule.network.log.DataUsageRepository;

import javax.inject.Provider;

public final class DataUsageInterceptor_Factory
        implements Factory<DataUsageInterceptor> {

    /**
     * Read only inside provideInstance, so a null passed to the constructor surfaces as a
     * NullPointerException on the first get(), not when the factory is built.
     */
    public final Provider<DataUsageRepository> dataUsageRepositoryProvider;

    public DataUsageInterceptor_Factory(Provider<DataUsageRepository> dataUsageRepositoryProvider) {
        this.dataUsageRepositoryProvider = dataUsageRepositoryProvider;
    }

    @Override
    public DataUsageInterceptor get() {
        return provideInstance(dataUsageRepositoryProvider);
    }

    public static DataUsageInterceptor_Factory create(
            Provider<DataUsageRepository> dataUsageRepositoryProvider) {
        return new DataUsageInterceptor_Factory(dataUsageRepositoryProvider);
    }

    public static DataUsageInterceptor newDataUsageInterceptor(
            DataUsageRepository dataUsageRepository) {
        return new DataUsageInterceptor(dataUsageRepository);
    }

    public static DataUsageInterceptor provideInstance(
            Provider<DataUsageRepository> dataUsageRepositoryProvider) {
        return new DataUsageInterceptor(dataUsageRepositoryProvider.get());
    }
}
