package io.vallelin.locs.utils

import android.annotation.SuppressLint
import android.app.job.JobScheduler
import android.content.Context
import android.util.Log
import io.vallelin.locs.initialize.AndroidValleLinImpl
import io.vallelin.locs.work.event.WorkEvent
import io.vallelin.locs.work.workers.constraint.ConstraintWorkerEvent
import io.vallelin.xlog.persistence.exceptionlog.ExceptionLog

/**
 * Android refuses an app more than [MAX_PENDING_JOBS] jobs: before WorkManager schedules through
 * JobScheduler, the app's pending jobs are cancelled once if they have reached that limit.
 */
class JobSchedulerUtil(context: Context) {

    private val appContext: Context = context.applicationContext

    @SuppressLint("ApplySharedPref")
    fun cancelAllPendingJobsOnceOnlyIfOverMax(): Boolean {
        val prefs = appContext.provideEnqueueOneTimeSharedPrefs()
        if (prefs.getBoolean(CANCELLED_ONCE_KEY, false)) return false
        val jobScheduler = appContext.getSystemService(Context.JOB_SCHEDULER_SERVICE) as? JobScheduler ?: return false
        val pending = jobScheduler.allPendingJobs.size
        if (pending < MAX_PENDING_JOBS) return false
        jobScheduler.cancelAll()
        prefs.edit().putBoolean(CANCELLED_ONCE_KEY, true).commit()
        // The logger is not running yet: EntityFinder stores this once it is.
        val throwable = IllegalStateException("${AndroidValleLinImpl.ERROR_MESSAGE_OVER_100_JOBS}: cancelled $pending pending jobs")
        exceptionLogToInsert = ExceptionLog(0, System.currentTimeMillis(), throwable.javaClass.name,
            throwable.message, Log.getStackTraceString(throwable), false, false, Log.WARN, 1)
        return true
    }

    companion object {
        const val MAX_PENDING_JOBS = 100
        private const val CANCELLED_ONCE_KEY = "cancelledAllPendingJobsOnce"

        @Volatile
        var exceptionLogToInsert: ExceptionLog? = null

        /**
         * The tags of all the SDK's work.
         */
        fun provideAllTags(): List<String> =
            ConstraintWorkerEvent.values().map { it.periodicWorkType } +
                WorkEvent.values().map { asOneTimeWorkType(it.name) } +
                asOneTimeWorkType(io.vallelin.locs.initialize.SingleInitWorkUtils.BASIC_INITIALIZATION_WORKER)
    }
}
