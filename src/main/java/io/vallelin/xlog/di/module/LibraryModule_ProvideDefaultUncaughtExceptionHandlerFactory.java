/*
 * Supplies a Thread.UncaughtExceptionHandler from
 * LibraryModule.provideDefaultUncaughtExceptionHandler through Dagger's Factory. get() and
 * provideInstance both forward to the static proxy method.
 */
package io.vallelin.xlog.di.module;

import dagger.internal.Factory;

import org.jetbrains.annotations.Nullable;

public final class LibraryModule_ProvideDefaultUncaughtExceptionHandlerFactory implements Factory<Thread.UncaughtExceptionHandler> {
  public final LibraryModule module;

  public LibraryModule_ProvideDefaultUncaughtExceptionHandlerFactory(LibraryModule module) {
    this.module = module;
  }

  @Override
  @Nullable
  public Thread.UncaughtExceptionHandler get() {
    return provideInstance(module);
  }

  @Nullable
  public static Thread.UncaughtExceptionHandler provideInstance(LibraryModule module) {
    return proxyProvideDefaultUncaughtExceptionHandler(module);
  }

  public static LibraryModule_ProvideDefaultUncaughtExceptionHandlerFactory create(
      LibraryModule module) {
    return new LibraryModule_ProvideDefaultUncaughtExceptionHandlerFactory(module);
  }

  @Nullable
  public static Thread.UncaughtExceptionHandler proxyProvideDefaultUncaughtExceptionHandler(LibraryModule instance) {
    // Unlike the factories beside it, this one does not pass the result through checkNotNull. A
    // null handler is returned as is, which matches the @Nullable markings on all three methods.
    return instance.provideDefaultUncaughtExceptionHandler();
  }
}
