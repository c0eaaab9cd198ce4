/*
 * Builds CrashManager objects from providers of a LogRepository, a RemoteConfig and a
 * Thread.UncaughtExceptionHandler. The providers are stored at construction and resolved only when
 * get() runs. get() forwards to provideInstance, which asks each provider once, in that order, and
 * passes the three results to the CrashManager constructor.
 */
package io.vallelin.xlog;

import dagger.internal.Factory;

import io.vallelin.xlog.config.RemoteConfig;
import io.vallelin.xlog.data.LogRepository;

import javax.inject.Provider;

public final class CrashManager_Factory implements Factory<CrashManager> {
  public final Provider<LogRepository> logRepositoryProvider;

  public final Provider<RemoteConfig> remoteConfigProvider;

  public final Provider<Thread.UncaughtExceptionHandler> currentExceptionHandlerProvider;

  public CrashManager_Factory(Provider<LogRepository> logRepositoryProvider,
      Provider<RemoteConfig> remoteConfigProvider,
      Provider<Thread.UncaughtExceptionHandler> currentExceptionHandlerProvider) {
    this.logRepositoryProvider = logRepositoryProvider;
    this.remoteConfigProvider = remoteConfigProvider;
    this.currentExceptionHandlerProvider = currentExceptionHandlerProvider;
  }

  @Override
  public CrashManager get() {
    // Each call yields a new CrashManager, since nothing here stores the result.
    return provideInstance(logRepositoryProvider, remoteConfigProvider, currentExceptionHandlerProvider);
  }

  public static CrashManager_Factory create(Provider<LogRepository> logRepositoryProvider,
      Provider<RemoteConfig> remoteConfigProvider,
      Provider<Thread.UncaughtExceptionHandler> currentExceptionHandlerProvider) {
    return new CrashManager_Factory(logRepositoryProvider, remoteConfigProvider, currentExceptionHandlerProvider);
  }

  public static CrashManager newCrashManager(LogRepository logRepository, RemoteConfig remoteConfig,
      Thread.UncaughtExceptionHandler currentExceptionHandler) {
    return new CrashManager(logRepository, remoteConfig, currentExceptionHandler);
  }

  public static CrashManager provideInstance(Provider<LogRepository> logRepositoryProvider,
      Provider<RemoteConfig> remoteConfigProvider,
      Provider<Thread.UncaughtExceptionHandler> currentExceptionHandlerProvider) {
    // Java evaluates these arguments left to right, so the log repository provider is resolved
    // before the remote config and handler providers. If a provider throws, construction stops
    // before the later ones are asked.
    return new CrashManager(logRepositoryProvider.get(), remoteConfigProvider.get(), currentExceptionHandlerProvider.get());
  }
}
