package io.vallelin.xlog.persistence

import android.arch.persistence.room.Database
import android.arch.persistence.room.RoomDatabase
import android.content.Context
import io.vallelin.xlog.data.LogBody
import io.vallelin.xlog.di.module.PersistenceModule
import io.vallelin.xlog.persistence.exceptionlog.ExceptionLog
import io.vallelin.xlog.persistence.exceptionlog.ExceptionLogDao
import io.vallelin.xlog.persistence.log.LogDao

/**
 * The library's database, "xlog-db": the log lines and the failed transactions not yet sent.
 */
@Database(entities = [LogBody::class, ExceptionLog::class], version = 1, exportSchema = false)
abstract class XLogDb : RoomDatabase() {

    abstract fun logDao(): LogDao

    abstract fun exceptionLogDao(): ExceptionLogDao

    companion object {

        @Volatile
        private var INSTANCE: XLogDb? = null

        @JvmStatic
        fun instance(context: Context): XLogDb =
                INSTANCE ?: synchronized(this) {
                    INSTANCE ?: PersistenceModule().provideDatabase(context.applicationContext).also { INSTANCE = it }
                }
    }
}
