/*
 * Assembles the LogRepository from eleven dependencies: exception helper, exception encoder,
 * remote config, both DAOs, an executor, shared preferences, the remote log source, a time helper,
 * a scheduler provider and device data. Each arrives as a Provider, so nothing is resolved until
 * get runs. provideInstance then unwraps every provider in a fixed order, and
 * proxyProvideLogRepository forwards the plain values to PersistenceModule.provideLogRepository.
 * The parameter order is the same in the constructor, create, provideInstance and the proxy. All
 * eleven types differ, so a mismatched order fails to compile rather than sending a value to the
 * wrong place.
 */
package io.vallelin.xlog.di.module;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.vallelin.xlog.config.RemoteConfig;
import io.vallelin.xlog.data.Device;
import io.vallelin.xlog.data.LogRepository;
import io.vallelin.xlog.network.LogRemoteSource;
import io.vallelin.xlog.network.exception.ObjectEncoder;
import io.vallelin.xlog.persistence.exceptionlog.ExceptionLogDao;
import io.vallelin.xlog.persistence.log.LogDao;
import io.vallelin.xlog.scheduler.BaseSchedulerProvider;
import io.vallelin.xlog.utils.ExceptionHelper;
import io.vallelin.xlog.utils.TimeHelper;

import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class PersistenceModule_ProvideLogRepositoryFactory implements Factory<LogRepository> {
    /**
     * Target of the final call and never null-checked here, so a null module fails only inside the
     * proxy, when provideLogRepository is invoked.
     */
    public final PersistenceModule module;
    public final Provider<ExceptionHelper> exceptionHelperProvider;
    /**
     * Any binding of ObjectEncoder satisfies this field; the type does not narrow it to one
     * particular encoder.
     */
    public final Provider<ObjectEncoder> exceptionsEncoderProvider;
    /**
     * The network factories in this package also take a Provider of RemoteConfig, so the
     * repository and the HTTP layer share configuration whenever both are wired to one binding.
     */
    public final Provider<RemoteConfig> remoteConfigProvider;
    public final Provider<ExceptionLogDao> exceptionLogDaoProvider;
    public final Provider<LogDao> logDaoProvider;
    /**
     * The LibraryModule factory in this package supplies an ExecutorService of this type.
     */
    public final Provider<ExecutorService> executorProvider;
    /**
     * SharedPreferences reaches the repository only through this provider; no key or file is
     * chosen in this class.
     */
    public final Provider<SharedPreferences> sharedPreferencesProvider;
    public final Provider<LogRemoteSource> logRemoteSourceProvider;
    /**
     * LibraryModule_ProvideTimeHelperFactory supplies this type by asking LibraryModule on each
     * call.
     */
    public final Provider<TimeHelper> timeHelperProvider;
    /**
     * A javax Provider wrapping a BaseSchedulerProvider, so its get returns the scheduler provider
     * object itself, which the proxy receives as its schedulerProvider parameter.
     */
    public final Provider<BaseSchedulerProvider> schedulerProvider;
    public final Provider<Device> deviceProvider;

    /**
     * Stores the module and all eleven providers without calling any of them, so a broken
     * dependency shows up only when get runs.
     */
    public PersistenceModule_ProvideLogRepositoryFactory(PersistenceModule module,
                                                         Provider<ExceptionHelper> exceptionHelperProvider,
                                                         Provider<ObjectEncoder> exceptionsEncoderProvider,
                                                         Provider<RemoteConfig> remoteConfigProvider,
                                                         Provider<ExceptionLogDao> exceptionLogDaoProvider,
                                                         Provider<LogDao> logDaoProvider,
                                                         Provider<ExecutorService> executorProvider,
                                                         Provider<SharedPreferences> sharedPreferencesProvider,
                                                         Provider<LogRemoteSource> logRemoteSourceProvider,
                                                         Provider<TimeHelper> timeHelperProvider,
                                                         Provider<BaseSchedulerProvider> schedulerProvider,
                                                         Provider<Device> deviceProvider) {
        this.module = module;
        this.exceptionHelperProvider = exceptionHelperProvider;
        this.exceptionsEncoderProvider = exceptionsEncoderProvider;
        this.remoteConfigProvider = remoteConfigProvider;
        this.exceptionLogDaoProvider = exceptionLogDaoProvider;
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
        // Delegates with the stored fields; every call resolves the dependencies again and asks
        // the module again, unless scoping elsewhere caches the result.
        return provideInstance(module,
                exceptionHelperProvider,
                exceptionsEncoderProvider,
                remoteConfigProvider,
                exceptionLogDaoProvider,
                logDaoProvider,
                executorProvider,
                sharedPreferencesProvider,
                logRemoteSourceProvider,
                timeHelperProvider,
                schedulerProvider,
                deviceProvider);
    }

    /**
     * Static entry point equivalent to the constructor, taking the parameters in the same order.
     */
    public static PersistenceModule_ProvideLogRepositoryFactory create(PersistenceModule module,
                                                                       Provider<ExceptionHelper> exceptionHelperProvider,
                                                                       Provider<ObjectEncoder> exceptionsEncoderProvider,
                                                                       Provider<RemoteConfig> remoteConfigProvider,
                                                                       Provider<ExceptionLogDao> exceptionLogDaoProvider,
                                                                       Provider<LogDao> logDaoProvider,
                                                                       Provider<ExecutorService> executorProvider,
                                                                       Provider<SharedPreferences> sharedPreferencesProvider,
                                                                       Provider<LogRemoteSource> logRemoteSourceProvider,
                                                                       Provider<TimeHelper> timeHelperProvider,
                                                                       Provider<BaseSchedulerProvider> schedulerProvider,
                                                                       Provider<Device> deviceProvider) {
        return new PersistenceModule_ProvideLogRepositoryFactory(module,
                exceptionHelperProvider,
                exceptionsEncoderProvider,
                remoteConfigProvider,
                exceptionLogDaoProvider,
                logDaoProvider,
                executorProvider,
                sharedPreferencesProvider,
                logRemoteSourceProvider,
                timeHelperProvider,
                schedulerProvider,
                deviceProvider);

    }

    public static LogRepository provideInstance(PersistenceModule module,
                                                Provider<ExceptionHelper> exceptionHelperProvider,
                                                Provider<ObjectEncoder> exceptionsEncoderProvider,
                                                Provider<RemoteConfig> remoteConfigProvider,
                                                Provider<ExceptionLogDao> exceptionLogDaoProvider,
                                                Provider<LogDao> logDaoProvider,
                                                Provider<ExecutorService> executorProvider,
                                                Provider<SharedPreferences> sharedPreferencesProvider,
                                                Provider<LogRemoteSource> logRemoteSourceProvider,
                                                Provider<TimeHelper> timeHelperProvider,
                                                Provider<BaseSchedulerProvider> schedulerProvider,
                                                Provider<Device> deviceProvider) {
        // Arguments are evaluated left to right, so the providers are called in declaration order,
        // exception helper first and device last. For example, if the fifth provider (the log DAO)
        // throws, the first four have already run and the remaining six never do.
        return proxyProvideLogRepository(module,
                exceptionHelperProvider.get(),
                exceptionsEncoderProvider.get(),
                remoteConfigProvider.get(),
                exceptionLogDaoProvider.get(),
                logDaoProvider.get(),
                executorProvider.get(),
                sharedPreferencesProvider.get(),
                logRemoteSourceProvider.get(),
                timeHelperProvider.get(),
                schedulerProvider.get(),
                deviceProvider.get());
    }

    /**
     * Public static path that skips the providers entirely so a caller can pass ready values; it
     * is the single place in this class where the module method is invoked.
     */
    public static LogRepository proxyProvideLogRepository(PersistenceModule instance,
                                                          ExceptionHelper exceptionHelper,
                                                          ObjectEncoder exceptionsEncoder,
                                                          RemoteConfig remoteConfig,
                                                          ExceptionLogDao exceptionLogDao,
                                                          LogDao logDao,
                                                          ExecutorService executor,
                                                          SharedPreferences sharedPreferences,
                                                          LogRemoteSource logRemoteSource,
                                                          TimeHelper timeHelper,
                                                          BaseSchedulerProvider schedulerProvider,
                                                          Device device) {
        // The module method receives the eleven values in the order listed; a null return makes
        // checkNotNull throw a NullPointerException with the message below, so callers never
        // receive a null repository.
        return Preconditions.checkNotNull(
                instance.provideLogRepository(
                    exceptionHelper,
                    exceptionsEncoder,
                    remoteConfig,
                    exceptionLogDao,
                    logDao,
                    executor,
                    sharedPreferences,
                    logRemoteSource,
                    timeHelper,
                    schedulerProvider,
                    device),
                    "Cannot return null from a non-@Nullable @Provides method");
    }
}
