/*
 * Runs a one-shot cleanup of the tracking databases on the IO dispatcher and blocks the calling
 * thread until it finishes or a configured timeout passes. The chunk size, maximum row age and
 * days-back limits all come from WorkSettings, and the database reference may be null.
 */
package io.vallelin.locs.work.workers.db

import android.content.Context
import io.vallelin.locs.work.WorkContract
import io.vallelin.locs.work.settings.WorkSettings
import io.vallelin.tracking.persistence.db.TrackingDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull

class DbCleaningWork(val context: Context,
                     val workSettings: WorkSettings,
                     val trackingDatabase: TrackingDatabase?)
    : WorkContract {

    override fun doWork() {
        runBlocking(Dispatchers.IO) {
            // withTimeoutOrNull cancels the cleaning coroutine once the timeout elapses and yields
            // null, so doWork returns normally whether or not cleaning completed.
            withTimeoutOrNull(workSettings.cleanDatabasesTimeoutMillis) {
                DbCleaner.cleanDatabasesSafely(context, trackingDatabase,
                        workSettings.dbCleaningChunkSize,
                        workSettings.maxAgeDbRowInMillis,
                        workSettings.apiDaoMaxDaysBack)
            }
        }
    }

}
