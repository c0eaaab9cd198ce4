/*
 * Collects the device's pending JobScheduler jobs and turns each into a JobInfoEntity, adding
 * WorkManager details where it can. getAllPendingJobs blocks on the IO dispatcher, and
 * toJobInfoEntities first waits for WorkManager. Each job is then mapped, and its work spec id is
 * looked up through getWorkInfo. The companion creates the helper for the device's API level.
 * Failures at each stage become null or empty results, not exceptions.
 */
package io.vallelin.locs.initialize

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.annotation.VisibleForTesting
import androidx.work.WorkInfo
import androidx.work.WorkManager
import io.vallelin.locs.common.utils.AndroidApiUtils
import io.vallelin.locs.common.utils.currentInstallIdAndGenerateIfNeededWithSuffix
import io.vallelin.locs.utils.SimpleExecutor
import io.vallelin.tracking.core.contracts.JobSchedulerHelperContract
import io.vallelin.tracking.core.events.db.entity.JobInfoEntity
import io.vallelin.tracking.core.events.models.types.EventName
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
class JobSchedulerHelper internal constructor(
        context: Context,
        private val appContext: Context = context.applicationContext
): JobSchedulerHelperContract {

    /**
     * Blocks the calling thread until every job is mapped. The wait can take about 20 s for
     * WorkManager plus up to 10 s per job. Any exception gives an empty list.
     */
    override fun getAllPendingJobs(): List<JobInfoEntity> {
        val uniqueId = currentInstallIdAndGenerateIfNeededWithSuffix(appContext)
        return runCatching {
            runBlocking(Dispatchers.IO) {
                val jobScheduler = provideJobScheduler()
                // With no JobScheduler service, the result is an empty list and WorkManager is
                // never waited for.
                val allPendingJobs = jobScheduler?.allPendingJobs ?: return@runBlocking listOf<JobInfoEntity>()
                val jobInfoEntities = allPendingJobs.toJobInfoEntities(uniqueId)
                jobInfoEntities
            }
        }.getOrDefault(listOf())
    }

    /**
     * Returns null when the system service is missing or is not a JobScheduler.
     */
    fun provideJobScheduler(): JobScheduler? {
        return appContext.getSystemService(Context.JOB_SCHEDULER_SERVICE) as? JobScheduler
    }

    companion object {

        const val TAG = "JobSchedulerHelper"

        /**
         * The runCatching turns a value that is not a Boolean into null, as well as a missing key.
         * A ClassCastException from the cast is caught too.
         */
        private fun JobInfo.getExtraIsPeriodicOrNull(): Boolean? {
            return runCatching {
                if (extras.containsKey("EXTRA_IS_PERIODIC")) {
                    extras.get("EXTRA_IS_PERIODIC") as Boolean
                } else {
                    null
                }
            }.getOrNull()
        }

        private fun WorkInfo.getTagsOrNull(): String? {
            // Sorting makes the string independent of set order, so tags {"b","a"} always give
            // "a,b".
            return if (tags.isEmpty()) null else tags.sorted().joinToString(",")
        }

        @Volatile
        private var INSTANCE: JobSchedulerHelperContract? = null

        /**
         * getInstance() throws when WorkManager has not been initialized, so that case comes back
         * as null.
         */
        fun getWorkManagerOrNull(): WorkManager? {
            return runCatching {
                WorkManager.getInstance()
            }.getOrNull()
        }

        @VisibleForTesting
        fun createJobSchedulerHelper(context: Context): JobSchedulerHelperContract {
            return when {
                AndroidApiUtils.isLollipopAndAbove() -> JobSchedulerHelper(context)
                else -> EmptyJobSchedulerHelper()
            }
        }

        // Creates a new helper on every call and stores it as the current instance.
        fun getInstance(context: Context): JobSchedulerHelperContract {
            synchronized(JobSchedulerHelper::class) {
                val helper = createJobSchedulerHelper(context)
                INSTANCE = helper
                return helper
            }
        }

        @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        internal suspend fun List<JobInfo>.toJobInfoEntities(uniqueId: String): List<JobInfoEntity> {

            // The wait runs once per list, and the same WorkManager (or null after 20 s) is shared
            // by every entity.
            val workManager = waitForWorkManagerOrNull(20000L)

            return map {
                it.toJobInfoEntity(workManager, uniqueId)
            }
        }

        @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        suspend fun JobInfo.toJobInfoEntity(
                workManager: WorkManager?,
                uniqueId: String
        ): JobInfoEntity {
            // Null when the job carries no work spec id, for example a job not scheduled through
            // WorkManager.
            val workSpecId = extras
                .getString("EXTRA_WORK_SPEC_ID", null)
            val workInfo = getWorkInfo(workManager, workSpecId)

            return JobInfoEntity(
                    service = service.flattenToString(),
                    jobId = id,
                    workSpecId = workSpecId,
                    workExtraIsPeriodic = getExtraIsPeriodicOrNull(),
                    intervalMillis = intervalMillis,
                    eventName = EventName.JOB_INFO_COLLECTED.name,
                    source = TAG,
                    workTags = workInfo?.getTagsOrNull(),
                    uniqueId = uniqueId,
                    workManagerInitialized = workManager != null
            )
        }

        suspend fun getWorkInfo(workManager: WorkManager?, workSpecId: String?): WorkInfo? {
            if (workManager == null) {
                return null
            }

            // A null or malformed workSpecId makes UUID.fromString throw, and a timeout after 10 s
            // gives null. Both end as a null WorkInfo.
            return runCatching {
                withTimeoutOrNull(10000L) {
                    val future = workManager.getWorkInfoById(UUID.fromString(workSpecId))

                    // A finished future is read at once. The ExecutionException is unwrapped so
                    // the real cause surfaces, and runCatching then catches it.
                    if (future.isDone) {
                        try {
                            future.get()
                        } catch (e: ExecutionException) {
                            throw e.cause ?: e
                        }
                    } else {

                        // Otherwise the coroutine suspends until the listener fires on
                        // SimpleExecutor. That lets withTimeoutOrNull cancel the wait.
                        suspendCancellableCoroutine { cont ->
                            future.addListener(Runnable {
                                runCatching {
                                    cont.resume(future.get())
                                }.getOrElse { t ->
                                    val throwable = t.cause ?: t

                                    // A cancelled future cancels the continuation. Any other
                                    // failure resumes it with the unwrapped cause.
                                    if (t is CancellationException) {
                                        cont.cancel(throwable)
                                    } else {
                                        cont.resumeWithException(throwable)
                                    }
                                }
                            }, SimpleExecutor)
                        }
                    }
                }
            }.getOrNull()
        }

        // Polls every 100 ms until WorkManager is available or the timeout expires.
        suspend fun waitForWorkManagerOrNull(
                timeoutMillis: Long
        ): WorkManager? {
            // Returns null once timeoutMillis passes. The first check returns at once when
            // WorkManager is already available.
            return withTimeoutOrNull(timeoutMillis) {
                var workManager = getWorkManagerOrNull()
                if (workManager != null) {
                    return@withTimeoutOrNull workManager
                }

                // Each loop tries again and then sleeps 100 ms, so with a 20000 ms timeout there
                // are at most about 200 attempts.
                while (isActive && workManager == null) {
                    workManager = getWorkManagerOrNull()
                    delay(100L)
                }

                return@withTimeoutOrNull workManager
            }
        }
    }
}
