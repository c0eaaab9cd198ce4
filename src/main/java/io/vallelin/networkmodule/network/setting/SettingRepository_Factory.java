/*
 * Builds SettingRepository objects from three providers: the settings API, SharedPreferences and
 * Gson. The constructor only stores the providers, and nothing is resolved until get() runs. get()
 * hands them to provideInstance, which pulls one value from each and calls the SettingRepository
 * constructor.
 */
package io.vallelin.networkmodule.network.setting;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingRepository_Factory implements Factory<SettingRepository> {
  public final Provider<SettingsApi> settingsApiProvider;

  public final Provider<SharedPreferences> sharedPreferencesProvider;

  public final Provider<Gson> gsonProvider;

  public SettingRepository_Factory(Provider<SettingsApi> settingsApiProvider,
      Provider<SharedPreferences> sharedPreferencesProvider, Provider<Gson> gsonProvider) {
    this.settingsApiProvider = settingsApiProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public SettingRepository get() {
    // Each call builds a fresh SettingRepository. Nothing here caches the result, so any sharing
    // of one instance has to come from whoever wraps this factory.
    return provideInstance(settingsApiProvider, sharedPreferencesProvider, gsonProvider);
  }

  public static SettingRepository_Factory create(Provider<SettingsApi> settingsApiProvider,
      Provider<SharedPreferences> sharedPreferencesProvider, Provider<Gson> gsonProvider) {
    return new SettingRepository_Factory(settingsApiProvider, sharedPreferencesProvider, gsonProvider);
  }

  public static SettingRepository newSettingRepository(SettingsApi settingsApi,
      SharedPreferences sharedPreferences, Gson gson) {
    // Takes values that are already resolved, for callers that hold the dependencies directly
    // rather than providers.
    return new SettingRepository(settingsApi, sharedPreferences, gson);
  }

  public static SettingRepository provideInstance(Provider<SettingsApi> settingsApiProvider,
      Provider<SharedPreferences> sharedPreferencesProvider, Provider<Gson> gsonProvider) {
    return new SettingRepository(settingsApiProvider.get(), sharedPreferencesProvider.get(), gsonProvider.get());
  }
}
