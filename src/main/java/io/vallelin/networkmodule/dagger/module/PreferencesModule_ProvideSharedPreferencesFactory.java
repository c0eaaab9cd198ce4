/*
 * Supplies SharedPreferences to Dagger by passing a Context to
 * PreferencesModule.provideSharedPreferences, taking that Context from its provider at call time.
 * The chain runs from get() to provideInstance() to proxyProvideSharedPreferences(), which
 * null-checks the result, and no instance is held here.
 */
package io.vallelin.networkmodule.dagger.module;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PreferencesModule_ProvideSharedPreferencesFactory
    implements Factory<SharedPreferences> {
  public final PreferencesModule module;

  public final Provider<Context> contextProvider;

  public PreferencesModule_ProvideSharedPreferencesFactory(
      PreferencesModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    return provideInstance(module, contextProvider);
  }

  public static SharedPreferences provideInstance(
      PreferencesModule module, Provider<Context> contextProvider) {
    // The Context is fetched on every call rather than captured in the constructor, so this
    // factory keeps only the provider.
    return proxyProvideSharedPreferences(module, contextProvider.get());
  }

  public static PreferencesModule_ProvideSharedPreferencesFactory create(
      PreferencesModule module, Provider<Context> contextProvider) {
    // Static equivalent of the constructor.
    return new PreferencesModule_ProvideSharedPreferencesFactory(module, contextProvider);
  }

  public static SharedPreferences proxyProvideSharedPreferences(
      PreferencesModule instance, Context context) {
    // A null from the module becomes a NullPointerException with this message instead of reaching
    // the caller.
    return Preconditions.checkNotNull(
        instance.provideSharedPreferences(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
