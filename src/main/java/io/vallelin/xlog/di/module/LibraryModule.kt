/*
 * Provides the library's shared Dagger bindings and pulls in the exception, log and persistence
 * modules, so one component can supply everything they need. Both HTTP logging interceptors are
 * created at level NONE, so the clients log nothing by default. Bindings marked @Singleton are
 * shared within the component. The others are created fresh for each injection.
 */
package io.vallelin.xlog.di.module

import android.content.Context
import android.os.Build
import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import io.vallelin.xlog.CrashManager
import io.vallelin.xlog.config.RemoteConfig
import io.vallelin.xlog.data.ConfigSettings
import io.vallelin.xlog.data.Device
import io.vallelin.xlog.data.LogRepository
import io.vallelin.xlog.di.annotation.Body
import io.vallelin.xlog.di.annotation.Header
import io.vallelin.xlog.network.GzipRequestInterceptor
import io.vallelin.xlog.network.LogRemoteSource
import io.vallelin.xlog.network.exception.ExceptionApi
import io.vallelin.xlog.network.log.LogApi
import io.vallelin.xlog.scheduler.BaseSchedulerProvider
import io.vallelin.xlog.scheduler.SchedulerProvider
import io.vallelin.xlog.utils.ExceptionHelper
import io.vallelin.xlog.utils.TimeHelper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.inject.Singleton
import okhttp3.logging.HttpLoggingInterceptor

@Module(includes = [
    (ExceptionNetworkModule::class),
    (LogNetworkModule::class),
    (PersistenceModule::class)
])
class LibraryModule {

    @Provides
    @Body
    fun provideBodyInterceptor() = HttpLoggingInterceptor().apply {
        // NONE makes this interceptor pass requests through without logging any body content.
        level = HttpLoggingInterceptor.Level.NONE
    }

    @Provides
    @Singleton
    fun provideCrashManager(
        uncaughtExceptionHandler: Thread.UncaughtExceptionHandler?,
        remoteConfig: RemoteConfig,
        logRepository: LogRepository
    ) = CrashManager(logRepository, remoteConfig, uncaughtExceptionHandler)

    /**
     * Captures the default handler installed when this is first requested. Singleton scope keeps
     * that first value, which may be null, and provideCrashManager receives it.
     */
    @Provides
    @Singleton
    fun provideDefaultUncaughtExceptionHandler(): Thread.UncaughtExceptionHandler? =
        Thread.getDefaultUncaughtExceptionHandler()

    @Provides
    @Singleton
    fun provideDevice() = with(Build.VERSION.RELEASE) {

        // If the release string is null, "None Available" is used in its place.
        Device(
            Build.VERSION.SDK_INT,
            Build.DEVICE,
            Build.MODEL,
            Build.MANUFACTURER,
            this ?: "None Available"
        )
    }

    @Provides
    fun provideExceptionHelper() = ExceptionHelper()

    @Provides
    fun provideGson() = Gson()

    @Provides
    @Singleton
    fun provideGzipInterceptor() = GzipRequestInterceptor()

    @Provides
    @Header
    fun provideHeaderInterceptor() = HttpLoggingInterceptor().apply {
        level = HttpLoggingInterceptor.Level.NONE
    }

    @Provides
    @Singleton
    fun provideLogRemoteSource(
        logApi: LogApi,
        exceptionApi: ExceptionApi
    ) = LogRemoteSource(exceptionApi, logApi)

    @Provides
    @Singleton
    fun provideRemoteConfig(context: Context, configSettings: ConfigSettings) : RemoteConfig {
        return RemoteConfig(context, configSettings)
    }

    @Provides
    @Singleton
    fun provideSchedulerProvider(): BaseSchedulerProvider = SchedulerProvider()

    @Provides
    @Singleton
    fun provideSharedPreferences(context: Context) =
        context.getSharedPreferences("key:xlog_preferences", Context.MODE_PRIVATE)

    @Provides
    @Singleton
    fun provideSingleExecutor(): ExecutorService = Executors.newSingleThreadExecutor()

    @Provides
    fun provideTimeHelper() = TimeHelper()
}
