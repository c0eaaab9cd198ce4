/*
 * Dagger module that supplies the storage and upload dependencies as singletons. The Room database
 * is built once, and both DAOs come from it. A Gson-based encoder turns objects into Base64 text.
 * LogRepository receives those DAOs and the encoder along with the other injected helpers, so
 * every injection of the repository shares one database and one encoder.
 */
package io.vallelin.xlog.di.module

import android.arch.persistence.room.Room
import android.content.Context
import android.content.SharedPreferences
import android.util.Base64

import com.google.gson.Gson

import dagger.Module
import dagger.Provides

import io.vallelin.xlog.config.RemoteConfig
import io.vallelin.xlog.data.Device
import io.vallelin.xlog.data.LogRepository
import io.vallelin.xlog.network.LogRemoteSource
import io.vallelin.xlog.network.exception.ObjectEncoder
import io.vallelin.xlog.persistence.XLogDb
import io.vallelin.xlog.persistence.exceptionlog.ExceptionLogDao
import io.vallelin.xlog.persistence.log.LogDao
import io.vallelin.xlog.scheduler.BaseSchedulerProvider
import io.vallelin.xlog.utils.ExceptionHelper
import io.vallelin.xlog.utils.TimeHelper

import java.util.concurrent.ExecutorService

import javax.inject.Singleton

@Module
class PersistenceModule {
    /**
     * fallbackToDestructiveMigration makes Room drop and recreate the tables when the schema
     * version changes and no migration is defined, so any logs stored in "xlog-db" are lost on
     * such an upgrade.
     */
    @Provides
    @Singleton
    fun provideDatabase(context: Context): XLogDb =
            Room.databaseBuilder(context, XLogDb::class.java, "xlog-db")
                    .fallbackToDestructiveMigration()
                    .build()

    @Provides
    @Singleton
    fun provideExceptionLogDao(db: XLogDb): ExceptionLogDao = db.exceptionLogDao()

    @Provides
    @Singleton
    fun provideExceptionsEncoder(gson: Gson): ObjectEncoder = object : ObjectEncoder {
        // Serializes with Gson, then Base64-encodes the UTF-8 bytes; for example an empty object
        // gives "{}" and encodes to "e30=". Base64.DEFAULT also wraps lines and adds a trailing
        // newline, so the result is not a single bare token.
        override fun encode(input: Any): String {
            val jsonString = gson.toJson(input)
            return Base64.encodeToString(jsonString.toByteArray(Charsets.UTF_8), Base64.DEFAULT)
        }
    }

    @Provides
    @Singleton
    fun provideLogDao(db: XLogDb): LogDao = db.logDao()

    /**
     * Arguments are passed positionally, so their order here must match the LogRepository
     * constructor parameter for parameter.
     */
    @Provides
    @Singleton
    fun provideLogRepository(exceptionHelper: ExceptionHelper,
                             exceptionsEncoder: ObjectEncoder,
                             remoteConfig: RemoteConfig,
                             exceptionLogDao: ExceptionLogDao,
                             logDao: LogDao,
                             executor: ExecutorService,
                             sharedPreferences: SharedPreferences,
                             logRemoteSource: LogRemoteSource,
                             timeHelper: TimeHelper,
                             schedulerProvider: BaseSchedulerProvider,
                             device: Device): LogRepository =
            LogRepository(exceptionHelper, exceptionsEncoder, remoteConfig, exceptionLogDao, logDao,
                    executor, sharedPreferences, logRemoteSource, timeHelper, schedulerProvider, device)

}
