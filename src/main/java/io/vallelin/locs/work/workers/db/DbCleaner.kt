/*
 * Removes rows older than a cutoff from the app database, the optional tracking database and the
 * exception-log database. cleanDatabasesSafely computes one cutoff and starts one coroutine per
 * database, and each database extension launches its own per-table deletions, so the call returns
 * only when every table is done. Most tables are trimmed by a single time-bounded DAO delete.
 * Batches, captures and API calls instead go through cleanTableInChunks, which loads and deletes
 * limited pages while the row count keeps changing. Batches must be cleaned before captures,
 * because the batch times collected on the way decide which captures are removed.
 */
package io.vallelin.locs.work.workers.db

import android.content.Context
import androidx.annotation.VisibleForTesting
import io.vallelin.persistence.AppDatabase
import io.vallelin.persistence.db.dao.ApiCallDao
import io.vallelin.persistence.db.dao.BCaptureDao
import io.vallelin.persistence.db.dao.BatchDao
import io.vallelin.persistence.db.dao.BcnKnownDao
import io.vallelin.persistence.db.dao.EventDao
import io.vallelin.persistence.db.dao.LocXDao
import io.vallelin.persistence.db.dao.SignalDao
import io.vallelin.persistence.db.dao.WorkReportDao
import io.vallelin.persistence.db.dao.XTechSignalDao
import io.vallelin.persistence.db.entity.ApiCallEntity
import io.vallelin.persistence.db.entity.BatchEntity
import io.vallelin.tracking.persistence.db.TrackingDatabase
import io.vallelin.utils.core.time.DateUtils
import io.vallelin.utils.logging.xLog
import io.vallelin.xlog.persistence.XLogDb
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

object DbCleaner {
    @VisibleForTesting
    fun deleteBefore(xTechSignalDao: XTechSignalDao, time: Long) {
        xTechSignalDao.deleteTechSignalsOlderThan(time)
    }

    @VisibleForTesting
    fun deleteBefore(signalDao: SignalDao, time: Long) {
        signalDao.deleteSignalsOlderThan(time)
    }

    @VisibleForTesting
    fun deleteBefore(workReportDao: WorkReportDao, time: Long): Int =
        workReportDao.deleteWorkReportsOlderThan(time)

    @VisibleForTesting
    fun deleteBefore(apiCallDao: ApiCallDao, chunkSize: Int, maxDaysBack: Int, time: Long) {

        // Builds one date string per whole day before time. With maxDaysBack 3 the range 1..3
        // gives the dates one, two and three days earlier, and the day of time itself is not
        // included. A maxDaysBack of 0 gives an empty list, so no API calls are deleted.
        val dayMonthYears = (1L until maxDaysBack + 1L).map { daysBack ->
            val millis = time - TimeUnit.DAYS.toMillis(daysBack)
            DateUtils.formatDayMonthYear(millis)
        }

        dayMonthYears.forEach { dayMonthYear ->
            cleanTableInChunks(
                count = apiCallDao.countApiCallsForDate(dayMonthYear).toInt(),
                chunkSize = chunkSize,
                deleteAllAction = apiCallDao::deleteAll,
                loadFilteredAction = { loadFiltered(apiCallDao, it, dayMonthYear) },
                countAction = { apiCallDao.countApiCallsForDate(dayMonthYear).toInt() })
        }
    }

    @VisibleForTesting
    fun loadFiltered(apiCallDao: ApiCallDao, limit: Int, dayMonthYear: String): List<ApiCallEntity> =
        apiCallDao.loadApiCallsForDate(dayMonthYear, limit)

    @VisibleForTesting
    fun deleteBefore(bcnKnownDao: BcnKnownDao, time: Long) {
        bcnKnownDao.deleteAllBefore(time)
    }

    @VisibleForTesting
    fun deleteBefore(eventDao: EventDao, time: Long) =
        eventDao.deleteWorkReportsOlderThan(time)

    @VisibleForTesting
    fun deleteBefore(locXDao: LocXDao, time: Long) =
        locXDao.deleteLocXEntitiesOlderThan(time)

    @VisibleForTesting
    suspend fun cleanDatabases(context: Context,
                               trackingDatabase: TrackingDatabase?,
                               chunkSize: Int,
                               maximumAgeInMillis: Long,
                               apiDaoMaxDaysBack: Int) {
        // coroutineScope waits for all three launches, and an exception in one cancels the others
        // before being rethrown.
        coroutineScope {
            // All three databases share this one cutoff, so every table is trimmed relative to the
            // same instant.
            val deleteBeforeTime = System.currentTimeMillis() - maximumAgeInMillis

            // With a null tracking database this launch does nothing and completes at once.
            launch { trackingDatabase?.cleanTablesConcurrently(deleteBeforeTime) }
            launch { XLogDb.instance(context).cleanTables(deleteBeforeTime) }
            launch {
                AppDatabase.getInstance(context)
                    .cleanTablesConcurrently(chunkSize, apiDaoMaxDaysBack, deleteBeforeTime)
            }
        }
    }

    suspend fun cleanDatabasesSafely(context: Context,
                                     trackingDatabase: TrackingDatabase?,
                                     chunkSize: Int,
                                     maxAgeDbRowInMillis: Long,
                                     apiDaoMaxDaysBack: Int) {
        // Every Throwable from the cleaning is logged at debug level and not rethrown, so callers
        // continue either way.
        try {
            cleanDatabases(
                context,
                trackingDatabase,
                chunkSize,
                maxAgeDbRowInMillis,
                apiDaoMaxDaysBack
            )
        } catch (e: Throwable) { xLog.d(e) }
    }

    @VisibleForTesting
    suspend fun AppDatabase.cleanTablesConcurrently(chunkSize: Int,
                                                    apiDaoMaxDaysBack: Int,
                                                    deleteBeforeTime: Long) {
        coroutineScope {
            launch { deleteBefore(locXDao(), deleteBeforeTime) }
            launch { deleteBefore(xTechSignalDao(), deleteBeforeTime) }
            launch { deleteBefore(signalDao(), deleteBeforeTime) }
            launch { deleteBefore(workReportDao(), deleteBeforeTime) }
            launch { deleteBefore(bcnKnownDao(), deleteBeforeTime) }
            launch { deleteBefore(eventDao(), deleteBeforeTime) }
            // These steps run one after another in a single coroutine, because capture cleanup
            // needs the batch times gathered first.
            launch {
                deleteBatchesAndBCapturesBefore(
                    batchDao(),
                    bCaptureDao(),
                    chunkSize,
                    deleteBeforeTime
                )
                deleteBefore(apiCallDao(), chunkSize, apiDaoMaxDaysBack, deleteBeforeTime)
            }
        }
    }

    suspend fun TrackingDatabase.cleanTablesConcurrently(deleteBeforeTime: Long) = coroutineScope {
        // One coroutine is launched per DAO from allDaos, and joinAll waits for every deletion
        // before returning.
        allDaos().map { dao ->
            launch { dao.deleteRowsCreatedAtBefore(deleteBeforeTime) }
        }.joinAll()
    }

    @VisibleForTesting
    fun XLogDb.cleanTables(deleteBeforeTime: Long) {
        exceptionLogDao().deleteExceptionLogsOlderThan(deleteBeforeTime)
    }

    @VisibleForTesting
    fun deleteBatchesAndBCapturesBefore(batchDao: BatchDao,
                                        bCaptureDao: BCaptureDao,
                                        chunkSize: Int,
                                        time: Long) {
        // Holds the time of each batch loaded for deletion. As a set, it keeps each time only
        // once, so each time's captures are cleaned once.
        val loadTimes = mutableSetOf<Long>()

        cleanTableInChunks(
            count = batchDao.countBatches(),
            chunkSize = chunkSize,
            deleteAllAction = batchDao::deleteAll,
            loadFilteredAction = { limit ->
                loadFiltered(batchDao, limit, time).also { loadResults ->
                    loadTimes.addAll(loadResults.map { it.time })
                }
            },
            countAction = batchDao::countBatches)

        // For each collected time, the captures at that time are deleted in chunks, planned from
        // the total capture count.
        loadTimes.forEach { locationTime ->
            cleanTableInChunks(
                count = bCaptureDao.countBCaptures(),
                chunkSize = chunkSize,
                deleteAllAction = bCaptureDao::deleteAll,
                loadFilteredAction = { bCaptureDao.loadBCapturesAtTime(locationTime, it) },
                countAction = { bCaptureDao.countBCapturesAtTime(locationTime) })
        }
    }

    @VisibleForTesting
    fun loadFiltered(batchDao: BatchDao, limit: Int, loadBeforeTime: Long): List<BatchEntity> =
        batchDao.loadBatchesEarlierThan(loadBeforeTime, limit)

    @VisibleForTesting
    fun <T> cleanTableInChunks(count: Int,
                               chunkSize: Int,
                               deleteAllAction: (List<T>) -> Unit,
                               loadFilteredAction: (Int) -> List<T>,
                               countAction: () -> Int) {
        // This splits count into page limits. For example, count 250 with chunkSize 100 gives
        // [100, 100, 50], and each limit is passed to loadFilteredAction as the page size. A count
        // of 0 gives no chunks and no DAO calls.
        val clean = {
            (0 until count).chunked(chunkSize).map { it.count() }.also { chunkLimits ->
                var lastCount: Int? = null
                chunkLimits.forEach { chunkLimit ->
                    val countNow = countAction()
                    // Skip the chunk when the table is empty or the count is unchanged since the last deletion.
                    if (countNow == 0 || lastCount == countNow) return@forEach
                    val loadResults = loadFilteredAction(chunkLimit)
                    deleteAllAction(loadResults)
                    // lastCount holds the count from before this deletion. If the next chunk reads
                    // the same number, nothing was removed, and that chunk and every later one are
                    // skipped unless the count changes.
                    lastCount = countNow
                }
            }
        }
        // Any failure, including a chunkedSize below 1, which makes chunked throw, is logged here.
        // Rows removed by earlier chunks stay deleted.
        try { clean() } catch (e: Throwable) { xLog.d(e) }
    }
}
