/*
 * Produces DataUsageRepository objects for Dagger's Factory interface from five providers: the
 * DataUsageApi, shared preferences, a scheduler provider, a String and a Gson instance. get()
 * passes the stored providers to provideInstance, which resolves each one and constructs a new
 * repository per call. newDataUsageRepository does the same construction from values the caller
 * already holds.
 */
package io.vallelin.networkmodule.network.log;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import dagger.internal.Factory;

import io.vallelin.networkmodule.scheduler.BaseSchedulerProvider;

import javax.inject.Provider;

public final class DataUsageRepository_Factory implements Factory<DataUsageRepository> {
  /**
   * Named for a log API but typed as DataUsageApi; it fills the constructor's first parameter.
   */
  public final Provider<DataUsageApi> logApiProvider;

  public final Provider<SharedPreferences> sharedPreferencesProvider;

  public final Provider<BaseSchedulerProvider> schedulerProvider;

  /**
   * The only dependency of a plain JDK type; it is read on every get(), so the repository receives
   * whatever String the provider returns at that moment.
   */
  public final Provider<String> gaidProvider;

  public final Provider<Gson> gsonProvider;

  public DataUsageRepository_Factory(Provider<DataUsageApi> logApiProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<BaseSchedulerProvider> schedulerProvider, Provider<String> gaidProvider,
      Provider<Gson> gsonProvider) {
    this.logApiProvider = logApiProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.schedulerProvider = schedulerProvider;
    this.gaidProvider = gaidProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public DataUsageRepository get() {
    return provideInstance(logApiProvider, sharedPreferencesProvider, schedulerProvider, gaidProvider, gsonProvider);
  }

  public static DataUsageRepository_Factory create(Provider<DataUsageApi> logApiProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<BaseSchedulerProvider> schedulerProvider, Provider<String> gaidProvider,
      Provider<Gson> gsonProvider) {
    return new DataUsageRepository_Factory(logApiProvider, sharedPreferencesProvider, schedulerProvider, gaidProvider, gsonProvider);
  }

  public static DataUsageRepository newDataUsageRepository(DataUsageApi logApi,
      SharedPreferences sharedPreferences, BaseSchedulerProvider schedulerProvider, String gaid,
      Gson gson) {
    return new DataUsageRepository(logApi, sharedPreferences, schedulerProvider, gaid, gson);
  }

  public static DataUsageRepository provideInstance(Provider<DataUsageApi> logApiProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<BaseSchedulerProvider> schedulerProvider, Provider<String> gaidProvider,
      Provider<Gson> gsonProvider) {
    // Arguments are resolved left to right in constructor order; an exception from any provider
    // propagates, the remaining providers are skipped and no repository is returned.
    return new DataUsageRepository(logApiProvider.get(), sharedPreferencesProvider.get(), schedulerProvider.get(), gaidProvider.get(), gsonProvider.get());
  }
}
