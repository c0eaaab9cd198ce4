/*
 * Runs one pass of event upload work on the IO dispatcher. It looks up the event service and
 * uploads unsent aggregations and the app info event in parallel. Once both finish, it runs the
 * job info tracker, sends job info entities and deletes old job info rows. The nested object holds
 * job info helpers that need no EventWork instance: one stores JobInfo lists as entities tagged
 * with the install id, the other prunes rows past the configured age.
 */
package io.vallelin.locs.work.workers.event

import android.app.job.JobInfo
import android.content.Context
import android.os.Build

import androidx.annotation.RequiresApi
import androidx.annotation.VisibleForTesting

import io.vallelin.locs.common.config.MainConfig
import io.vallelin.locs.common.utils.currentInstallIdAndGenerateIfNeededWithSuffix
import io.vallelin.locs.finder.EntityFinder
import io.vallelin.locs.initialize.JobSchedulerHelper
import io.vallelin.locs.utils.MainConfigUtil
import io.vallelin.locs.work.WorkContract
import io.vallelin.tracking.core.events.db.dao.JobInfoDao
import io.vallelin.tracking.events.contracts.EventNetworkingContract
import io.vallelin.tracking.events.contracts.EventServiceSettingsContract
import io.vallelin.tracking.events.trackers.jobinfo.JobInfoTracker
import io.vallelin.tracking.persistence.db.TrackingDatabase
import io.vallelin.utils.core.time.DateUtils
import io.vallelin.utils.logging.xLog

import java.util.concurrent.TimeUnit

import kotlin.coroutines.resume

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Contract for Event Work. Assists in saving/uploading event data
 *
 * @property context [Context]
 */
class EventWork(val context: Context): WorkContract {

    override fun doWork() {
        // runBlocking holds the calling thread until every step below has completed, including the
        // joined launches, so doWork returns only after the whole pass is done.
        runBlocking(Dispatchers.IO) {
            // Without an event service nothing is sent or cleaned up, and the block exits quietly.
            val eventService = EntityFinder.getEventServiceOrNull() ?: return@runBlocking

            eventService.eventNetworkingContract.apply {
                val jobs =
                    listOf(
                        launch { sendTrackedAggregationsIfNeeded() },
                        launch {
                            sendAppInfoEventEntityIfNeeded(
                                { xLog.i("successfully sent app info") },
                                { t -> xLog.d("failed to send app info because $t") })
                        }
                    )

                // Waiting here makes the tracker and the job info upload start only after both
                // uploads have finished, whether they succeeded or failed.
                jobs.joinAll()

                // Only the settings are passed, so mainConfig falls back to its default from
                // MainConfigUtil.
                runJobInfoTrackerSafelyIfNeeded(
                    eventServiceSettings =
                    eventServiceSettings
                )

                sendJobInfoEntitiesIfNeeded(
                    { xLog.i("successfully sent job info entities") },
                    { e ->  xLog.d("failed to send job info entities $e") }
                )

                // The qualified receiver selects the worker's context, because inside apply the
                // implicit receiver is the networking contract. Cleanup uses the same database as
                // the uploads above.
                StandaloneJobInfoWork.cleanupJobInfoDaoSafely(this@EventWork.context, trackingDatabase.jobInfoDao())
            }
        }
    }


    /**
     * Contract for Standalone JobInfo work
     */
    object StandaloneJobInfoWork {

        /**
         * Clean up Job Info by deleting the events that are older than
         * the configured max job info age in days
         */
        fun cleanupJobInfoDaoSafely(context: Context,
                                    jobInfoDao: JobInfoDao =
                                        TrackingDatabase.getInstance(context).jobInfoDao()) {
            try {
                val maxJobInfoAge = MainConfigUtil.provideMainConfig(context)
                    .android.eventConfig.maxJobInfoAgeDays

                // Holds the cutoff rather than the current time. For example, 30 days subtracts
                // 2,592,000,000 ms from now.
                val nowInMillis = System.currentTimeMillis() -
                        TimeUnit.DAYS.toMillis(maxJobInfoAge)

                // The cutoff is reduced to a formatted calendar day before it is handed to the
                // DAO.
                val yearMonthDay =
                    DateUtils.formatYearMonthDay(nowInMillis)

                jobInfoDao.deleteEventsOlderThan(yearMonthDay)
            } catch (e: Throwable) {
                xLog.e(e)
            }
        }

        /**
         * Save job info to the tracking database [TrackingDatabase]
         *
         * @param context [Context]
         * @param jobInfos [List]
         */
        @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        suspend fun saveJobInfoToTrackingDatabase(context: Context,
                                                  jobInfos: List<JobInfo>) {
            val jobInfoDao = TrackingDatabase.getInstance(context).jobInfoDao()
            // An install id is generated here if none exists yet, so the entities always carry
            // one.
            val installIdWithSuffix =
                currentInstallIdAndGenerateIfNeededWithSuffix(context)

            val jobInfoEntities = with(JobSchedulerHelper) { jobInfos.toJobInfoEntities(installIdWithSuffix) }
            // Replace semantics let the same jobs be saved again without duplicate rows.
            jobInfoDao.insertOrReplace(jobInfoEntities)
        }
    }

    /**
     * Send tracked aggregations if needed.
     *
     * @receiver [EventNetworkingContract]
     */
    suspend fun EventNetworkingContract.sendTrackedAggregationsIfNeeded() {
        // Refreshes the table first so the load below includes the latest tracked values.
        updateTrackedAggregationsInTable()

        val aggregationDao = trackingDatabase.aggregationDao()
        // At most aggregationLimit unsent rows are sent per run. The rest remain unsent for later
        // calls.
        val aggregationsToSend =
            aggregationDao.loadUnsentEntities(eventServiceSettings.aggregationLimit)

        if (aggregationsToSend.isEmpty()) return // return early if empty

        // If neither callback fires within 60,000 ms, the wait is cancelled and returns null, so
        // the worker does not hang. The rows stay unsent.
        withTimeoutOrNull(60_000L) {
            // Both callbacks resume the coroutine, but only success marks the returned ids as
            // sent.
            suspendCancellableCoroutine<Unit> { c ->
                sendAggregationsOverNetwork(
                    aggregationEntities = aggregationsToSend,
                    onSuccess = { ids ->
                        trackingDatabase.aggregationDao()
                            .updateAsSent(*ids.toLongArray())
                        c.resume(Unit)
                    },
                    onError = { t ->
                        xLog.d("failed to send aggregations because $t")
                        c.resume(Unit)
                    }
                )
            }
        }
    }

    /**
     * Run Job Info Tracker safely. Use default [mainConfig] and [eventServiceSettings] by default
     */
    @VisibleForTesting
    suspend fun runJobInfoTrackerSafelyIfNeeded(mainConfig: MainConfig =
                                                    MainConfigUtil.provideMainConfig(context),
                                                eventServiceSettings: EventServiceSettingsContract =
                                                    MainConfigUtil.createEventServiceSettings(context, mainConfig)) {
        try {
            val minJobInfoCount = eventServiceSettings.minJobInfoCount
            val jobInfoTrackerIntervalMillis =
                eventServiceSettings.jobInfoTrackerIntervalMillis

            val jobSchedulerHelperContract = eventServiceSettings.jobSchedulerHelperContract

            // Any failure in building or starting the tracker is caught below and logged, so the
            // job info upload that follows in doWork still runs.
            JobInfoTracker(context, jobInfoTrackerIntervalMillis,
                minJobInfoCount, jobSchedulerHelperContract)
                .startTracking { }
        } catch (t: Throwable) {
            xLog.e(t)
        }
    }

}
