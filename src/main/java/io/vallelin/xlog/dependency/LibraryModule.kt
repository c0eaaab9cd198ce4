package io.vallelin.xlog.dependency

import android.content.Context
import android.os.Build
import com.google.gson.Gson
import io.vallelin.xlog.config.RemoteConfig
import io.vallelin.xlog.data.ConfigSettings
import io.vallelin.xlog.data.Device
import io.vallelin.xlog.data.LogRepository
import io.vallelin.xlog.di.module.PersistenceModule
import io.vallelin.xlog.network.GzipRequestInterceptor
import io.vallelin.xlog.network.LogRemoteSource
import io.vallelin.xlog.network.exception.ExceptionApi
import io.vallelin.xlog.network.log.LogApi
import io.vallelin.xlog.persistence.XLogDb
import io.vallelin.xlog.scheduler.SchedulerProvider
import io.vallelin.xlog.utils.ExceptionHelper
import io.vallelin.xlog.utils.TimeHelper
import java.util.concurrent.Executors
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the library's objects for one [ConfigSettings]: the database, the back-end client and the
 * [LogRepository] over them.
 */
class LibraryModule private constructor(context: Context, configSettings: ConfigSettings) {

    val logRepository: LogRepository

    init {
        val remoteConfig = RemoteConfig(context, configSettings)
        // Both APIs get gzipped bodies with the key and the encoded-data flag.
        val client = OkHttpClient.Builder()
                .addInterceptor(GzipRequestInterceptor())
                .addInterceptor { chain ->
                    chain.proceed(chain.request().newBuilder()
                            .addHeader("x-api-key", remoteConfig.logApiKey)
                            .addHeader("x-data-enc", true.toString())
                            .build())
                }
                .retryOnConnectionFailure(configSettings.retryEnabled)
                .build()
        val retrofit = Retrofit.Builder()
                .baseUrl(remoteConfig.baseUrl)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(Gson()))
                .build()
        val db = XLogDb.instance(context)
        val persistenceModule = PersistenceModule()
        logRepository = persistenceModule.provideLogRepository(
                ExceptionHelper(),
                persistenceModule.provideExceptionsEncoder(Gson()),
                remoteConfig,
                persistenceModule.provideExceptionLogDao(db),
                persistenceModule.provideLogDao(db),
                Executors.newSingleThreadExecutor(),
                context.getSharedPreferences("key:xlog_preferences", Context.MODE_PRIVATE),
                LogRemoteSource(retrofit.create(ExceptionApi::class.java), retrofit.create(LogApi::class.java)),
                TimeHelper(),
                SchedulerProvider(),
                Device(Build.VERSION.SDK_INT, Build.DEVICE, Build.MODEL, Build.MANUFACTURER,
                        Build.VERSION.RELEASE ?: "None Available"))
    }

    companion object {

        @Volatile
        private var INSTANCE: LibraryModule? = null

        @JvmStatic
        fun isInitialized(): Boolean = INSTANCE != null

        @JvmStatic
        @Synchronized
        fun instance(context: Context, configSettings: ConfigSettings): LibraryModule =
                INSTANCE ?: LibraryModule(context, configSettings).also { INSTANCE = it }

        /**
         * Builds the objects again for new settings (a new base URL, retry setting or key).
         */
        @JvmStatic
        @Synchronized
        fun reinitialize(context: Context, configSettings: ConfigSettings): LibraryModule =
                LibraryModule(context, configSettings).also { INSTANCE = it }
    }
}
