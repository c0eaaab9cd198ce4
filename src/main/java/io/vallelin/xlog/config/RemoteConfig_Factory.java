/*
 * Builds RemoteConfig objects from a Context provider and a ConfigSettings provider. get()
 * forwards to provideInstance, which resolves both, context first, and calls the RemoteConfig
 * constructor.
 */
package io.vallelin.xlog.config;

import android.content.Context;

import dagger.internal.Factory;

import io.vallelin.xlog.data.ConfigSettings;

import javax.inject.Provider;

public final class RemoteConfig_Factory implements Factory<RemoteConfig> {
  public final Provider<Context> contextProvider;

  public final Provider<ConfigSettings> configSettingsProvider;

  public RemoteConfig_Factory(Provider<Context> contextProvider,
      Provider<ConfigSettings> configSettingsProvider) {
    this.contextProvider = contextProvider;
    this.configSettingsProvider = configSettingsProvider;
  }

  @Override
  public RemoteConfig get() {
    // Every call yields a new RemoteConfig, so callers that need one shared instance must cache it
    // outside this factory.
    return provideInstance(contextProvider, configSettingsProvider);
  }

  public static RemoteConfig_Factory create(Provider<Context> contextProvider,
      Provider<ConfigSettings> configSettingsProvider) {
    return new RemoteConfig_Factory(contextProvider, configSettingsProvider);
  }

  public static RemoteConfig newRemoteConfig(Context context, ConfigSettings configSettings) {
    // For callers that already hold a Context and ConfigSettings rather than providers.
    return new RemoteConfig(context, configSettings);
  }

  public static RemoteConfig provideInstance(Provider<Context> contextProvider,
      Provider<ConfigSettings> configSettingsProvider) {
    return new RemoteConfig(contextProvider.get(), configSettingsProvider.get());
  }
}
