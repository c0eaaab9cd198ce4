/*
 * Builds LogRepository objects from eleven providers: exception and time helpers, an object
 * encoder, remote config, two DAOs, an executor, SharedPreferences, a log data source, a scheduler
 * provider and a Device. The constructor and create only store the providers, so none of them is
 * resolved until get() runs. get() forwards all eleven to provideInstance, which asks each for one
 * value and calls the LogRepository constructor with them. newLogRepository does the same from
 * values the caller already has.
 */
package io.vallelin.xlog.data;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import io.vallelin.xlog.config.RemoteConfig;
import io.vallelin.xlog.network.LogDataSource;
import io.vallelin.xlog.network.exception.ObjectEncoder;
import io.vallelin.xlog.persistence.exceptionlog.ExceptionLogDao;
import io.vallelin.xlog.persistence.log.LogDao;
import io.vallelin.xlog.scheduler.BaseSchedulerProvider;
import io.vallelin.xlog.utils.ExceptionHelper;
import io.vallelin.xlog.utils.TimeHelper;

import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

/**
 * Holds no state beyond the providers, so one factory can serve any number of get() calls, each
 * yielding a separate repository.
 */
public final class LogRepository_Factory implements Factory<LogRepository> {
  public final Provider<ExceptionHelper> exceptionHelperProvider;

  public final Provider<ObjectEncoder> objectEncoderProvider;

  public final Provider<RemoteConfig> remoteConfigProvider;

  /**
   * Typed as ExceptionLogDao; it fills the constructor's fourth parameter, next to the LogDao in
   * the fifth.
   */
  public final Provider<ExceptionLogDao> exceptionDaoProvider;

  public final Provider<LogDao> logDaoProvider;

  /**
   * Whatever executor this provider returns is handed straight to the repository; the factory
   * never starts or shuts it down.
   */
  public final Provider<ExecutorService> executorProvider;

  public final Provider<SharedPreferences> sharedPreferencesProvider;

  public final Provider<LogDataSource> logRemoteSourceProvider;

  public final Provider<TimeHelper> timeHelperProvider;

  public final Provider<BaseSchedulerProvider> schedulerProvider;

  public final Provider<Device> deviceProvider;

  /**
   * Each provider goes into the field of the same name. A null provider is stored without
   * complaint and only fails later, when get() dereferences it.
   */
  public LogRepository_Factory(Provider<ExceptionHelper> exceptionHelperProvider,
      Provider<ObjectEncoder> objectEncoderProvider, Provider<RemoteConfig> remoteConfigProvider,
      Provider<ExceptionLogDao> exceptionDaoProvider, Provider<LogDao> logDaoProvider,
      Provider<ExecutorService> executorProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<LogDataSource> logRemoteSourceProvider, Provider<TimeHelper> timeHelperProvider,
      Provider<BaseSchedulerProvider> schedulerProvider, Provider<Device> deviceProvider) {
    this.exceptionHelperProvider = exceptionHelperProvider;
    this.objectEncoderProvider = objectEncoderProvider;
    this.remoteConfigProvider = remoteConfigProvider;
    this.exceptionDaoProvider = exceptionDaoProvider;
    this.logDaoProvider = logDaoProvider;
    this.executorProvider = executorProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.logRemoteSourceProvider = logRemoteSourceProvider;
    this.timeHelperProvider = timeHelperProvider;
    this.schedulerProvider = schedulerProvider;
    this.deviceProvider = deviceProvider;
  }

  @Override
  public LogRepository get() {
    // Nothing is cached here, so each call resolves all eleven providers again. Whether any of
    // them hands back a shared object depends on the providers themselves.
    return provideInstance(exceptionHelperProvider, objectEncoderProvider, remoteConfigProvider, exceptionDaoProvider, logDaoProvider, executorProvider, sharedPreferencesProvider, logRemoteSourceProvider, timeHelperProvider, schedulerProvider, deviceProvider);
  }

  public static LogRepository_Factory create(Provider<ExceptionHelper> exceptionHelperProvider,
      Provider<ObjectEncoder> objectEncoderProvider, Provider<RemoteConfig> remoteConfigProvider,
      Provider<ExceptionLogDao> exceptionDaoProvider, Provider<LogDao> logDaoProvider,
      Provider<ExecutorService> executorProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<LogDataSource> logRemoteSourceProvider, Provider<TimeHelper> timeHelperProvider,
      Provider<BaseSchedulerProvider> schedulerProvider, Provider<Device> deviceProvider) {
    // Has the same effect as the constructor, reachable as a static method.
    return new LogRepository_Factory(exceptionHelperProvider, objectEncoderProvider, remoteConfigProvider, exceptionDaoProvider, logDaoProvider, executorProvider, sharedPreferencesProvider, logRemoteSourceProvider, timeHelperProvider, schedulerProvider, deviceProvider);
  }

  public static LogRepository newLogRepository(ExceptionHelper exceptionHelper,
      ObjectEncoder objectEncoder, RemoteConfig remoteConfig, ExceptionLogDao exceptionDao,
      LogDao logDao, ExecutorService executor, SharedPreferences sharedPreferences,
      LogDataSource logRemoteSource, TimeHelper timeHelper, BaseSchedulerProvider scheduler,
      Device device) {
    // Skips providers entirely; each argument goes to the LogRepository constructor in the
    // position it has here.
    return new LogRepository(exceptionHelper, objectEncoder, remoteConfig, exceptionDao, logDao, executor, sharedPreferences, logRemoteSource, timeHelper, scheduler, device);
  }

  public static LogRepository provideInstance(Provider<ExceptionHelper> exceptionHelperProvider,
      Provider<ObjectEncoder> objectEncoderProvider, Provider<RemoteConfig> remoteConfigProvider,
      Provider<ExceptionLogDao> exceptionDaoProvider, Provider<LogDao> logDaoProvider,
      Provider<ExecutorService> executorProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<LogDataSource> logRemoteSourceProvider, Provider<TimeHelper> timeHelperProvider,
      Provider<BaseSchedulerProvider> schedulerProvider, Provider<Device> deviceProvider) {
    // Arguments are evaluated left to right, so exceptionHelperProvider is asked first and
    // deviceProvider last. If one provider throws, the providers after it are never asked and no
    // repository is built.
    return new LogRepository(exceptionHelperProvider.get(), objectEncoderProvider.get(), remoteConfigProvider.get(), exceptionDaoProvider.get(), logDaoProvider.get(), executorProvider.get(), sharedPreferencesProvider.get(), logRemoteSourceProvider.get(), timeHelperProvider.get(), schedulerProvider.get(), deviceProvider.get());
  }
}
