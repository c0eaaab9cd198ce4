/*
 * Supplies the LogRemoteSource by implementing Dagger's Factory over
 * LibraryModule.provideLogRemoteSource, combining a LogApi and an ExceptionApi. get() passes the
 * module and both providers to provideInstance. That method resolves the LogApi first and the
 * ExceptionApi second, then hands them to proxyProvideLogRemoteSource, where the module builds the
 * source and a null result is rejected.
 */
package io.vallelin.xlog.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.vallelin.xlog.network.LogRemoteSource;
import io.vallelin.xlog.network.exception.ExceptionApi;
import io.vallelin.xlog.network.log.LogApi;

import javax.inject.Provider;

public final class LibraryModule_ProvideLogRemoteSourceFactory implements Factory<LogRemoteSource> {
  public final LibraryModule module;

  public final Provider<LogApi> logApiProvider;

  public final Provider<ExceptionApi> exceptionApiProvider;

  public LibraryModule_ProvideLogRemoteSourceFactory(LibraryModule module,
      Provider<LogApi> logApiProvider, Provider<ExceptionApi> exceptionApiProvider) {
    this.module = module;
    this.logApiProvider = logApiProvider;
    this.exceptionApiProvider = exceptionApiProvider;
  }

  @Override
  public LogRemoteSource get() {
    return provideInstance(module, logApiProvider, exceptionApiProvider);
  }

  public static LogRemoteSource provideInstance(LibraryModule module,
      Provider<LogApi> logApiProvider, Provider<ExceptionApi> exceptionApiProvider) {
    // Both APIs are resolved again on each call, so the module is asked for a remote source every
    // time get() runs.
    return proxyProvideLogRemoteSource(module, logApiProvider.get(), exceptionApiProvider.get());
  }

  public static LibraryModule_ProvideLogRemoteSourceFactory create(LibraryModule module,
      Provider<LogApi> logApiProvider, Provider<ExceptionApi> exceptionApiProvider) {
    return new LibraryModule_ProvideLogRemoteSourceFactory(module, logApiProvider, exceptionApiProvider);
  }

  public static LogRemoteSource proxyProvideLogRemoteSource(LibraryModule instance,
      LogApi logApi, ExceptionApi exceptionApi) {
    // checkNotNull throws a NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(instance.provideLogRemoteSource(logApi, exceptionApi), "Cannot return null from a non-@Nullable @Provides method");
  }
}
