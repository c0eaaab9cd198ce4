/*
 * Supplies LogRemoteSource objects to Dagger. The factory keeps one provider for each constructor
 * argument, and every get call pulls a value from both providers to build a new LogRemoteSource.
 * The static create and newLogRemoteSource methods build the factory or the object directly,
 * without going through providers.
 */
package io.vallelin.xlog.network;

import dagger.internal.Factory;

import io.vallelin.xlog.network.exception.ExceptionApi;
import io.vallelin.xlog.network.log.LogApi;

import javax.inject.Provider;

public final class LogRemoteSource_Factory implements Factory<LogRemoteSource> {
  public final Provider<ExceptionApi> exceptionApiProvider;

  public final Provider<LogApi> logApiProvider;

  public LogRemoteSource_Factory(
      Provider<ExceptionApi> exceptionApiProvider, Provider<LogApi> logApiProvider) {
    this.exceptionApiProvider = exceptionApiProvider;
    this.logApiProvider = logApiProvider;
  }

  @Override
  public LogRemoteSource get() {
    return provideInstance(exceptionApiProvider, logApiProvider);
  }

  public static LogRemoteSource_Factory create(
      Provider<ExceptionApi> exceptionApiProvider, Provider<LogApi> logApiProvider) {
    return new LogRemoteSource_Factory(exceptionApiProvider, logApiProvider);
  }

  public static LogRemoteSource newLogRemoteSource(ExceptionApi exceptionApi, LogApi logApi) {
    return new LogRemoteSource(exceptionApi, logApi);
  }

  public static LogRemoteSource provideInstance(
      Provider<ExceptionApi> exceptionApiProvider, Provider<LogApi> logApiProvider) {
    // Providers are read in constructor order, exception API first. Nothing is cached, so each
    // call returns a separate instance.
    return new LogRemoteSource(exceptionApiProvider.get(), logApiProvider.get());
  }
}
