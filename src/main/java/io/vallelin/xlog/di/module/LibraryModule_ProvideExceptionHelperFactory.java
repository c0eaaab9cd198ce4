/*
 * Supplies the ExceptionHelper by implementing Dagger's Factory over
 * LibraryModule.provideExceptionHelper, which needs no inputs. get() and the static
 * provideInstance both forward to proxyProvideExceptionHelper, which rejects a null result.
 */
package io.vallelin.xlog.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.vallelin.xlog.utils.ExceptionHelper;

public final class LibraryModule_ProvideExceptionHelperFactory implements Factory<ExceptionHelper> {
  public final LibraryModule module;

  public LibraryModule_ProvideExceptionHelperFactory(LibraryModule module) {
    this.module = module;
  }

  @Override
  public ExceptionHelper get() {
    return provideInstance(module);
  }

  public static ExceptionHelper provideInstance(LibraryModule module) {
    return proxyProvideExceptionHelper(module);
  }

  public static LibraryModule_ProvideExceptionHelperFactory create(LibraryModule module) {
    return new LibraryModule_ProvideExceptionHelperFactory(module);
  }

  public static ExceptionHelper proxyProvideExceptionHelper(LibraryModule instance) {
    // Nothing is cached here, so each get() calls the module again. A null helper raises a
    // NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideExceptionHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
