/*
 * Takes a snapshot of pending scheduled jobs at most once per interval: startTracking checks the
 * newest stored row, reads the pending jobs from the scheduler helper, tags each one, and stores
 * the batch only when it is large enough. Any exception in these steps is logged and reported
 * through the callback as a failed Result.
 */
package io.vallelin.tracking.events.trackers.jobinfo

import android.content.Context
import io.vallelin.tracking.core.contracts.DbEntityListener
import io.vallelin.tracking.core.contracts.JobSchedulerHelperContract
import io.vallelin.tracking.core.contracts.TrackerContract
import io.vallelin.tracking.core.events.db.dao.JobInfoDao
import io.vallelin.tracking.core.events.db.entity.JobInfoEntity
import io.vallelin.tracking.core.events.models.types.EventName
import io.vallelin.tracking.core.events.models.types.TrackerType
import io.vallelin.tracking.persistence.db.TrackingDatabase
import io.vallelin.utils.logging.xLog

class JobInfoTracker(
    context: Context,
    val jobInfoTrackerIntervalMillis: Long,
    val minJobInfoCount: Int,
    val jobSchedulerHelperContract: JobSchedulerHelperContract,
    val trackingDatabase: TrackingDatabase = TrackingDatabase.getInstance(context),
    val jobInfoDao: JobInfoDao = trackingDatabase.jobInfoDao(),
    override val dbEntityListener: DbEntityListener? = null
) : TrackerContract {

    override val trackerType: TrackerType =
        TrackerType.JOB_INFO_TRACKER

    /**
     * True only when strictly more than the interval has elapsed. For example, with a 60000 ms
     * interval, a row created at 100000 and a current time of 160000 give 60000, which is not
     * greater, so nothing is collected.
     */
    private fun shouldCollectJobInfo(mostRecentEntity: JobInfoEntity) =
        System.currentTimeMillis() - mostRecentEntity.createdAt > jobInfoTrackerIntervalMillis

    override suspend fun startTracking(onResult: (result: Result<Unit>) -> Unit) {
        onResult(runCatching {
            val updatedJobInfoEntities: MutableList<JobInfoEntity> = mutableListOf()
            val mostRecentEntity = jobInfoDao.loadMostRecentEntity()

            // An empty table always triggers collection.
            if (mostRecentEntity == null || shouldCollectJobInfo(mostRecentEntity)) {
                jobSchedulerHelperContract.getAllPendingJobs()
                    .forEach { jobInfo ->
                        updatedJobInfoEntities += jobInfo.copy(
                        source = trackerType.name,
                        eventName = EventName.JOB_INFO_COLLECTED.name
                    )
                }
                // Strictly greater: with minJobInfoCount 3, three pending jobs are dropped and
                // four are inserted.
                if (updatedJobInfoEntities.size > minJobInfoCount) {
                    jobInfoDao.insertOrReplace(updatedJobInfoEntities)
                }
            }
        }.onFailure { xLog.e(it) })
    }

    override suspend fun stopTracking(onResult: (result: Result<Unit>) -> Unit) {}
}
