/*
 * Supplies the RemoteConfig by implementing Dagger's Factory over
 * LibraryModule.provideRemoteConfig, built from an Android Context and ConfigSettings. get()
 * forwards the module and both providers to provideInstance. That method resolves the context and
 * then the settings, and passes them to proxyProvideRemoteConfig, where a null result is rejected.
 */
package io.vallelin.xlog.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.vallelin.xlog.config.RemoteConfig;
import io.vallelin.xlog.data.ConfigSettings;

import javax.inject.Provider;

public final class LibraryModule_ProvideRemoteConfigFactory implements Factory<RemoteConfig> {
  public final LibraryModule module;

  public final Provider<Context> contextProvider;

  public final Provider<ConfigSettings> configSettingsProvider;

  public LibraryModule_ProvideRemoteConfigFactory(LibraryModule module,
      Provider<Context> contextProvider, Provider<ConfigSettings> configSettingsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.configSettingsProvider = configSettingsProvider;
  }

  @Override
  public RemoteConfig get() {
    return provideInstance(module, contextProvider, configSettingsProvider);
  }

  public static RemoteConfig provideInstance(LibraryModule module,
      Provider<Context> contextProvider, Provider<ConfigSettings> configSettingsProvider) {
    // No instance is kept here, so each get() resolves both providers again and asks the module
    // for a RemoteConfig again.
    return proxyProvideRemoteConfig(module, contextProvider.get(), configSettingsProvider.get());
  }

  public static LibraryModule_ProvideRemoteConfigFactory create(LibraryModule module,
      Provider<Context> contextProvider, Provider<ConfigSettings> configSettingsProvider) {
    return new LibraryModule_ProvideRemoteConfigFactory(module, contextProvider, configSettingsProvider);
  }

  public static RemoteConfig proxyProvideRemoteConfig(LibraryModule instance, Context context,
      ConfigSettings configSettings) {
    // A null RemoteConfig from the module makes checkNotNull throw a NullPointerException with
    // this message.
    return Preconditions.checkNotNull(instance.provideRemoteConfig(context, configSettings), "Cannot return null from a non-@Nullable @Provides method");
  }
}
