/*
 * Supplies the Gson instance by implementing Dagger's Factory over LibraryModule.provideGson, with
 * no inputs. get() and provideInstance forward to proxyProvideGson, which null-checks the result.
 */
package io.vallelin.xlog.di.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LibraryModule_ProvideGsonFactory implements Factory<Gson> {
  public final LibraryModule module;

  public LibraryModule_ProvideGsonFactory(LibraryModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return provideInstance(module);
  }

  public static Gson provideInstance(LibraryModule module) {
    return proxyProvideGson(module);
  }

  public static LibraryModule_ProvideGsonFactory create(LibraryModule module) {
    return new LibraryModule_ProvideGsonFactory(module);
  }

  public static Gson proxyProvideGson(LibraryModule instance) {
    // A null Gson from the module makes checkNotNull throw a NullPointerException with this
    // message, and each call asks the module again.
    return Preconditions.checkNotNull(instance.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
