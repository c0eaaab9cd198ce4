/*
 * Supplies SharedPreferences by implementing Dagger's Factory over
 * LibraryModule.provideSharedPreferences, which needs an Android Context. get() passes the module
 * and the context provider to provideInstance. That method resolves the context and forwards it to
 * proxyProvideSharedPreferences, where a null result is rejected.
 */
package io.vallelin.xlog.di.module;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LibraryModule_ProvideSharedPreferencesFactory implements Factory<SharedPreferences> {
  public final LibraryModule module;

  public final Provider<Context> contextProvider;

  public LibraryModule_ProvideSharedPreferencesFactory(LibraryModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    return provideInstance(module, contextProvider);
  }

  public static SharedPreferences provideInstance(LibraryModule module,
      Provider<Context> contextProvider) {
    // The context is resolved on every call, so each get() asks the module for preferences again.
    return proxyProvideSharedPreferences(module, contextProvider.get());
  }

  public static LibraryModule_ProvideSharedPreferencesFactory create(LibraryModule module,
      Provider<Context> contextProvider) {
    return new LibraryModule_ProvideSharedPreferencesFactory(module, contextProvider);
  }

  public static SharedPreferences proxyProvideSharedPreferences(LibraryModule instance,
      Context context) {
    // A null SharedPreferences from the module throws a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideSharedPreferences(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
