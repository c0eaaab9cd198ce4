/*
 * Supplies the CrashManager by implementing Dagger's Factory over
 * LibraryModule.provideCrashManager. It holds providers for an uncaught exception handler, the
 * RemoteConfig and the LogRepository. get() passes them with the module to provideInstance, which
 * resolves all three in that order and forwards the values to proxyProvideCrashManager. The module
 * builds the manager there, and a null result is rejected.
 */
package io.vallelin.xlog.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.vallelin.xlog.CrashManager;
import io.vallelin.xlog.config.RemoteConfig;
import io.vallelin.xlog.data.LogRepository;

import javax.inject.Provider;

public final class LibraryModule_ProvideCrashManagerFactory implements Factory<CrashManager> {
  public final LibraryModule module;

  /**
   * The value from this provider is passed on without a null check, so a null handler reaches
   * provideCrashManager unchanged.
   */
  public final Provider<Thread.UncaughtExceptionHandler> uncaughtExceptionHandlerProvider;

  public final Provider<RemoteConfig> remoteConfigProvider;

  public final Provider<LogRepository> logRepositoryProvider;

  public LibraryModule_ProvideCrashManagerFactory(LibraryModule module,
      Provider<Thread.UncaughtExceptionHandler> uncaughtExceptionHandlerProvider, Provider<RemoteConfig> remoteConfigProvider, Provider<LogRepository> logRepositoryProvider) {
    this.module = module;
    this.uncaughtExceptionHandlerProvider = uncaughtExceptionHandlerProvider;
    this.remoteConfigProvider = remoteConfigProvider;
    this.logRepositoryProvider = logRepositoryProvider;
  }

  @Override
  public CrashManager get() {
    return provideInstance(module, uncaughtExceptionHandlerProvider, remoteConfigProvider, logRepositoryProvider);
  }

  public static CrashManager provideInstance(LibraryModule module,
      Provider<Thread.UncaughtExceptionHandler> uncaughtExceptionHandlerProvider, Provider<RemoteConfig> remoteConfigProvider, Provider<LogRepository> logRepositoryProvider) {
    // Each call resolves the three providers again and asks the module for a CrashManager again.
    // This factory keeps no instance.
    return proxyProvideCrashManager(module, uncaughtExceptionHandlerProvider.get(), remoteConfigProvider.get(), logRepositoryProvider.get());
  }

  public static LibraryModule_ProvideCrashManagerFactory create(LibraryModule module,
      Provider<Thread.UncaughtExceptionHandler> uncaughtExceptionHandlerProvider, Provider<RemoteConfig> remoteConfigProvider, Provider<LogRepository> logRepositoryProvider) {
    return new LibraryModule_ProvideCrashManagerFactory(module, uncaughtExceptionHandlerProvider, remoteConfigProvider, logRepositoryProvider);
  }

  public static CrashManager proxyProvideCrashManager(LibraryModule instance, Thread.UncaughtExceptionHandler exceptionHandler, RemoteConfig remoteConfig, LogRepository logRepository) {
    // Only the returned manager is null-checked; a null result throws a NullPointerException with
    // this message.
    return Preconditions.checkNotNull(instance.provideCrashManager(exceptionHandler, remoteConfig, logRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
