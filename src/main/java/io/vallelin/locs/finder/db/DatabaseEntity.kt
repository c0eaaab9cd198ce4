/*
 * Provides the app database and, on construction, deletes work reports older than seven days. The
 * constructor prepares DbHelper and ContextProvider from the given context before the cleanup
 * runs. This order matters because get() builds the database from
 * ContextProvider.applicationContext, not from the constructor argument.
 */
package io.vallelin.locs.finder.db

import android.content.Context
import io.vallelin.locs.common.utils.tryCatchThrowable
import io.vallelin.locs.contextprovider.ContextProvider
import io.vallelin.locs.finder.IEntity
import io.vallelin.locs.utils.DbHelper
import io.vallelin.persistence.AppDatabase
import java.util.concurrent.TimeUnit

class DatabaseEntity(context: Context): IEntity {

    init {
        DbHelper.getInstance(context)
        ContextProvider.initIfNeeded(context)
        // Runs last because it calls get(), which needs ContextProvider to be ready.
        dbCleanup()
    }

    /**
     * Trims the database when the entity is created.
     * Currently removes workReports older than 7 days.
     */
    fun dbCleanup() {
        tryCatchThrowable {
            get().workReportDao()
                .deleteWorkReportsOlderThan(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(7))
        }
    }


    override fun get(): AppDatabase {
        return DbHelper.getInstance(ContextProvider.applicationContext)
    }

}
