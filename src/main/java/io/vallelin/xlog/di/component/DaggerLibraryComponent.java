/*
 * Wires up the logging library's object graph. The builder collects a Context, ConfigSettings and
 * four modules, which may be left out. The constructor turns these into a chain of providers, and
 * inject gives an XLogger its crash manager and log repository. Providers wrapped in DoubleCheck
 * build their value on the first get and return that same object afterwards, so remote config, the
 * database, both APIs and the repository are each shared within one component. Data flows from the
 * context and settings into remote config and two network chains, one for log calls and one for
 * exception calls, which meet in the remote source that feeds the repository.
 */
package io.vallelin.xlog.di.component;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;

import io.vallelin.xlog.CrashManager;
import io.vallelin.xlog.XLogger;
import io.vallelin.xlog.config.RemoteConfig;
import io.vallelin.xlog.data.ConfigSettings;
import io.vallelin.xlog.data.Device;
import io.vallelin.xlog.data.LogRepository;
import io.vallelin.xlog.di.module.ExceptionNetworkModule;
import io.vallelin.xlog.di.module.ExceptionNetworkModule_ProvideLogApiFactory;
import io.vallelin.xlog.di.module.ExceptionNetworkModule_ProvideOkhttpClientFactory;
import io.vallelin.xlog.di.module.ExceptionNetworkModule_ProvideRetrofitBuilderFactory;
import io.vallelin.xlog.di.module.LibraryModule;
import io.vallelin.xlog.di.module.LibraryModule_ProvideBodyInterceptorFactory;
import io.vallelin.xlog.di.module.LibraryModule_ProvideCrashManagerFactory;
import io.vallelin.xlog.di.module.LibraryModule_ProvideDefaultUncaughtExceptionHandlerFactory;
import io.vallelin.xlog.di.module.LibraryModule_ProvideDeviceFactory;
import io.vallelin.xlog.di.module.LibraryModule_ProvideExceptionHelperFactory;
import io.vallelin.xlog.di.module.LibraryModule_ProvideGsonFactory;
import io.vallelin.xlog.di.module.LibraryModule_ProvideGzipInterceptorFactory;
import io.vallelin.xlog.di.module.LibraryModule_ProvideHeaderInterceptorFactory;
import io.vallelin.xlog.di.module.LibraryModule_ProvideLogRemoteSourceFactory;
import io.vallelin.xlog.di.module.LibraryModule_ProvideRemoteConfigFactory;
import io.vallelin.xlog.di.module.LibraryModule_ProvideSchedulerProviderFactory;
import io.vallelin.xlog.di.module.LibraryModule_ProvideSharedPreferencesFactory;
import io.vallelin.xlog.di.module.LibraryModule_ProvideSingleExecutorFactory;
import io.vallelin.xlog.di.module.LibraryModule_ProvideTimeHelperFactory;
import io.vallelin.xlog.di.module.LogNetworkModule;
import io.vallelin.xlog.di.module.LogNetworkModule_ProvideLogApiFactory;
import io.vallelin.xlog.di.module.LogNetworkModule_ProvideOkhttpClientFactory;
import io.vallelin.xlog.di.module.LogNetworkModule_ProvideRetrofitBuilderFactory;
import io.vallelin.xlog.di.module.PersistenceModule;
import io.vallelin.xlog.di.module.PersistenceModule_ProvideDatabaseFactory;
import io.vallelin.xlog.di.module.PersistenceModule_ProvideExceptionLogDaoFactory;
import io.vallelin.xlog.di.module.PersistenceModule_ProvideExceptionsEncoderFactory;
import io.vallelin.xlog.di.module.PersistenceModule_ProvideLogDaoFactory;
import io.vallelin.xlog.di.module.PersistenceModule_ProvideLogRepositoryFactory;
import io.vallelin.xlog.network.GzipRequestInterceptor;
import io.vallelin.xlog.network.LogRemoteSource;
import io.vallelin.xlog.network.exception.ExceptionApi;
import io.vallelin.xlog.network.exception.ObjectEncoder;
import io.vallelin.xlog.network.log.LogApi;
import io.vallelin.xlog.persistence.XLogDb;
import io.vallelin.xlog.persistence.exceptionlog.ExceptionLogDao;
import io.vallelin.xlog.persistence.log.LogDao;
import io.vallelin.xlog.scheduler.BaseSchedulerProvider;

import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

/**
 * Every provider is kept in a field so that later providers can be built from earlier ones. A
 * component instance is the scope: two separately built components each get their own database,
 * repository and crash manager.
 */
public final class DaggerLibraryComponent implements LibraryComponent {
          public Provider<ConfigSettings> bindConfigSettingsProvider;

        /**
         * Always returns the Context bound on the builder. The database, shared preferences,
         * remote config and both Retrofit builders read it.
         */
        public Provider<Context> bindContextProvider;

        /**
         * Held as a bare factory rather than through DoubleCheck, so every get asks the module
         * again. The same factory is passed to both OkHttp clients.
         */
        public LibraryModule_ProvideBodyInterceptorFactory provideBodyInterceptorProvider;

        public Provider<CrashManager> provideCrashManagerProvider;

        public Provider<XLogDb> provideDatabaseProvider;

        /**
         * Memoized, so the handler the module returns on the first request is kept for the
         * component's life. That first request happens when the crash manager is first built.
         */
        public Provider<Thread.UncaughtExceptionHandler> provideDefaultUncaughtExceptionHandlerProvider;

        public Provider<Device> provideDeviceProvider;

        public Provider<ExceptionLogDao> provideExceptionLogDaoProvider;

        public LibraryModule_ProvideExceptionHelperFactory provideExceptionHelperProvider;

        /**
         * Despite the name, this provider yields the ExceptionApi. Fields ending in 2 belong to
         * the exception-side network chain, and the unsuffixed fields with the same names serve
         * logs.
         */
        public Provider<ExceptionApi> provideLogApiProvider2;

        public ExceptionNetworkModule_ProvideOkhttpClientFactory provideOkhttpClientProvider2;

        public ExceptionNetworkModule_ProvideRetrofitBuilderFactory provideRetrofitBuilderProvider2;

        public Provider<ObjectEncoder> provideExceptionsEncoderProvider;

        public LibraryModule_ProvideGsonFactory provideGsonProvider;

        /**
         * Memoized, and passed only to the exception-side OkHttp client.
         */
        public Provider<GzipRequestInterceptor> provideGzipInterceptorProvider;

        public LibraryModule_ProvideHeaderInterceptorFactory provideHeaderInterceptorProvider;

        public Provider<LogApi> provideLogApiProvider;

        public Provider<LogDao> provideLogDaoProvider;

        public Provider<LogRemoteSource> provideLogRemoteSourceProvider;

        public Provider<LogRepository> provideLogRepositoryProvider;

        public LogNetworkModule_ProvideOkhttpClientFactory provideOkhttpClientProvider;

        public Provider<RemoteConfig> provideRemoteConfigProvider;

        public LogNetworkModule_ProvideRetrofitBuilderFactory provideRetrofitBuilderProvider;

        public Provider<BaseSchedulerProvider> provideSchedulerProvider;

        public Provider<SharedPreferences> provideSharedPreferencesProvider;

        public Provider<ExecutorService> provideSingleExecutorProvider;

        public LibraryModule_ProvideTimeHelperFactory provideTimeHelperProvider;

        /**
         * Expects a builder that has passed build(), which fills in the default modules.
         * initialize reads the modules and bound values straight from the builder's fields.
         */
        public DaggerLibraryComponent(Builder builder) {
          initialize(builder);
        }

        /**
         * Entry point for callers. Context and config settings must both be bound before build.
         */
        public static LibraryComponent.Builder builder() {
          return new Builder();
        }

        /**
         * Assigns the providers in dependency order. Each factory captures the provider fields it
         * needs when it is constructed, so moving a line above one it reads would pass a null
         * provider that fails only later, on get. No library object is created here; each appears
         * on its first get.
         */
        @SuppressWarnings("unchecked")
        private void initialize(final Builder builder) {
          this.provideDefaultUncaughtExceptionHandlerProvider =
              DoubleCheck.provider(
                  new LibraryModule_ProvideDefaultUncaughtExceptionHandlerFactory(
                      builder.libraryModule));
          // Wraps the bound values so they can go wherever a Provider is expected.
          this.bindContextProvider = InstanceFactory.create(builder.bindContext);
          this.bindConfigSettingsProvider = InstanceFactory.create(builder.bindConfigSettings);
          // Memoized, and read by both OkHttp clients, both Retrofit builders, the repository and
          // the crash manager, so they all see one configuration object.
          this.provideRemoteConfigProvider =
              DoubleCheck.provider(
                  new LibraryModule_ProvideRemoteConfigFactory(
                      builder.libraryModule, bindContextProvider, bindConfigSettingsProvider));
          this.provideExceptionHelperProvider =
              new LibraryModule_ProvideExceptionHelperFactory(builder.libraryModule);
          this.provideGsonProvider = new LibraryModule_ProvideGsonFactory(builder.libraryModule);
          this.provideExceptionsEncoderProvider =
              DoubleCheck.provider(
                  new PersistenceModule_ProvideExceptionsEncoderFactory(
                      builder.persistenceModule, provideGsonProvider));
          // One database per component. Both DAOs below are built from it, so they must come after
          // this line.
          this.provideDatabaseProvider =
              DoubleCheck.provider(
                  new PersistenceModule_ProvideDatabaseFactory(
                      builder.persistenceModule, bindContextProvider));
          this.provideExceptionLogDaoProvider =
              DoubleCheck.provider(
                  new PersistenceModule_ProvideExceptionLogDaoFactory(
                      builder.persistenceModule, provideDatabaseProvider));
          this.provideLogDaoProvider =
              DoubleCheck.provider(
                  new PersistenceModule_ProvideLogDaoFactory(
                      builder.persistenceModule, provideDatabaseProvider));
          this.provideSingleExecutorProvider =
              DoubleCheck.provider(
                  new LibraryModule_ProvideSingleExecutorFactory(builder.libraryModule));
          this.provideSharedPreferencesProvider =
              DoubleCheck.provider(
                  new LibraryModule_ProvideSharedPreferencesFactory(
                      builder.libraryModule, bindContextProvider));
          this.provideHeaderInterceptorProvider =
              new LibraryModule_ProvideHeaderInterceptorFactory(builder.libraryModule);
          this.provideBodyInterceptorProvider =
              new LibraryModule_ProvideBodyInterceptorFactory(builder.libraryModule);
          // Log-side client, built from the header interceptor, body interceptor and remote
          // config. It is not memoized, but here only the memoized LogApi below reads it.
          this.provideOkhttpClientProvider =
              new LogNetworkModule_ProvideOkhttpClientFactory(
                  builder.logNetworkModule,
                  provideHeaderInterceptorProvider,
                  provideBodyInterceptorProvider,
                  provideRemoteConfigProvider);
          this.provideRetrofitBuilderProvider =
              new LogNetworkModule_ProvideRetrofitBuilderFactory(
                  builder.logNetworkModule, bindContextProvider, provideRemoteConfigProvider);
          this.provideLogApiProvider =
              DoubleCheck.provider(
                  new LogNetworkModule_ProvideLogApiFactory(
                      builder.logNetworkModule, provideOkhttpClientProvider, provideRetrofitBuilderProvider));
          // Must be assigned before the exception client below, which takes it as its last
          // argument.
          this.provideGzipInterceptorProvider =
              DoubleCheck.provider(
                  new LibraryModule_ProvideGzipInterceptorFactory(builder.libraryModule));
          // Same interceptors and config as the log client, with gzip added for exception uploads.
          this.provideOkhttpClientProvider2 =
              ExceptionNetworkModule_ProvideOkhttpClientFactory.create(
                  builder.exceptionNetworkModule,
                  provideHeaderInterceptorProvider,
                  provideBodyInterceptorProvider,
                  provideRemoteConfigProvider,
                  provideGzipInterceptorProvider);
          this.provideRetrofitBuilderProvider2 =
              new ExceptionNetworkModule_ProvideRetrofitBuilderFactory(
                  builder.exceptionNetworkModule, bindContextProvider, provideRemoteConfigProvider);
          this.provideLogApiProvider2 =
              DoubleCheck.provider(
                  new ExceptionNetworkModule_ProvideLogApiFactory(
                      builder.exceptionNetworkModule,
                      provideOkhttpClientProvider2,
                      provideRetrofitBuilderProvider2));
          // Joins the two chains. The LogApi is passed first and the ExceptionApi second.
          this.provideLogRemoteSourceProvider =
              DoubleCheck.provider(
                  new LibraryModule_ProvideLogRemoteSourceFactory(
                      builder.libraryModule, provideLogApiProvider, provideLogApiProvider2));
          this.provideTimeHelperProvider =
              new LibraryModule_ProvideTimeHelperFactory(builder.libraryModule);
          this.provideSchedulerProvider =
              DoubleCheck.provider(
                  new LibraryModule_ProvideSchedulerProviderFactory(builder.libraryModule));
          this.provideDeviceProvider =
              DoubleCheck.provider(
                  new LibraryModule_ProvideDeviceFactory(builder.libraryModule));
          // The repository takes eleven providers: exception helper, encoder, remote config, both
          // DAOs, executor, preferences, remote source, time helper, scheduler and device. Every
          // memoized one must already be assigned, which is why this comes near the end.
          this.provideLogRepositoryProvider =
              DoubleCheck.provider(
                  PersistenceModule_ProvideLogRepositoryFactory.create(
                      builder.persistenceModule,
                      provideExceptionHelperProvider,
                      provideExceptionsEncoderProvider,
                      provideRemoteConfigProvider,
                      provideExceptionLogDaoProvider,
                      provideLogDaoProvider,
                      provideSingleExecutorProvider,
                      provideSharedPreferencesProvider,
                      provideLogRemoteSourceProvider,
                      provideTimeHelperProvider,
                      provideSchedulerProvider,
                      provideDeviceProvider));
          // Assigned last because it needs the default handler, remote config and the repository
          // above.
          this.provideCrashManagerProvider =
              DoubleCheck.provider(
                  new LibraryModule_ProvideCrashManagerFactory(
                      builder.libraryModule,
                      provideDefaultUncaughtExceptionHandlerProvider,
                      provideRemoteConfigProvider,
                      provideLogRepositoryProvider));
        }

        /**
         * Delegates to injectXLogger and discards the instance it returns.
         */
        @Override
        public void inject(XLogger xLogger) {
          injectXLogger(xLogger);
        }

        /**
         * The crash manager is set first, then the repository. Because the repository provider is
         * memoized, the field gets the same LogRepository that the crash manager's provider draws
         * on.
         */
        private XLogger injectXLogger(XLogger instance) {
          instance.crashManager = provideCrashManagerProvider.get();
          instance.logRepository = provideLogRepositoryProvider.get();
          return instance;
        }

        /**
         * The module fields are public and have no setters here. A module left null is replaced
         * with a new default in build, but the two bound values have no default.
         */
        public static final class Builder implements LibraryComponent.Builder {
          public LibraryModule libraryModule;

    public PersistenceModule persistenceModule;

    public LogNetworkModule logNetworkModule;

    public ExceptionNetworkModule exceptionNetworkModule;

    public Context bindContext;

    public ConfigSettings bindConfigSettings;

          public Builder() {}

          @Override
          public LibraryComponent build() {
            // Defaults are filled in before the required checks, so a failed build still leaves
            // the modules set on this builder.
            if (libraryModule == null) {
      this.libraryModule = new LibraryModule();
    }
    if (persistenceModule == null) {
      this.persistenceModule = new PersistenceModule();
    }
    if (logNetworkModule == null) {
      this.logNetworkModule = new LogNetworkModule();
    }
    if (exceptionNetworkModule == null) {
      this.exceptionNetworkModule = new ExceptionNetworkModule();
    }
    // A missing settings object or context fails here with IllegalStateException rather than later
    // inside a provider. Settings are checked first, so when both are missing the message names
    // ConfigSettings.
    if (bindConfigSettings == null) {
      throw new IllegalStateException(ConfigSettings.class.getCanonicalName() + " must be set");
    }
    if (bindContext == null) {
      throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
    }
    return new DaggerLibraryComponent(this);
          }

        /**
         * Rejects null at binding time with a bare NullPointerException. Calling it again replaces
         * the earlier context, and it returns this for chaining.
         */
        @Override
          public Builder bindContext(Context context) {
             if (context == null) {
               throw new NullPointerException();
             }
             this.bindContext = context;
             return this;
          }
          /**
           * Same rule as bindContext: null is refused at once, and the last value set wins.
           */
          @Override
          public Builder bindConfigSettings(ConfigSettings configSettings) {
            if (configSettings == null) {
              throw new NullPointerException();
            }
            this.bindConfigSettings = configSettings;
            return this;
          }
        }
}
