package io.vallelin.locs.xdk.utils

import android.app.PendingIntent
import android.content.Context

import androidx.work.WorkManager

import com.google.android.gms.location.LocationRequest
import com.google.common.util.concurrent.ListenableFuture

import io.vallelin.common.utils.MainConfigFetch
import io.vallelin.locs.xdk.models.Duration
import io.vallelin.locs.xdk.work.types.XStartupWorkType
import io.vallelin.locs.xdk.work.workers.startup.XStartupWorker

import java.util.concurrent.TimeUnit

class ActivityHelper {


    /**
     * Only hands the request and timeout to XStartupWorker; nothing is scheduled here directly.
     */
    fun changeLocationUpdates(context: Context,
                              locationRequest: LocationRequest,
                              timeout: Duration = Duration(10, TimeUnit.SECONDS)) {

        XStartupWorker.scheduleLocReq(context, locationRequest = locationRequest, timeout = timeout)

    }

    fun endActivity(context: Context) {
        shouldPreventLocReqWork = false

        // Rebuilds the request from the fetched main config, so ending an activity returns to
        // config-driven updates rather than reusing the request given to startActivity.
        val locationRequest = buildLocationRequestFromConfig(
                MainConfigFetch.getConfig(context))

        changeLocationUpdates(context, locationRequest)
    }

    fun startActivity(context: Context,
                      locationRequest: LocationRequest,
                      cancelWorkAsync: Boolean = false,
                      cancelWorkTagTimeout: Duration = Duration(10, TimeUnit.SECONDS),
                      locationRequestTimeout: Duration = Duration(10, TimeUnit.SECONDS)
    ) {

        // When cancelWorkAsync is false this blocks, up to cancelWorkTagTimeout per wait, before
        // the new request is scheduled.
        cancelAndPreventAllLocRequestWork(cancelWorkAsync, cancelWorkTagTimeout)

        changeLocationUpdates(context, locationRequest, locationRequestTimeout)
    }

    fun providePendingIntentForLocationUpdates(context: Context): PendingIntent =
            getPendingIntentForLocationUpdates(context)

    fun preventLocRequestWork() {
        shouldPreventLocReqWork = false
    }

    fun cancelAndPreventAllLocRequestWork(
            async: Boolean = false,
            timeout: Duration = Duration(10, TimeUnit.SECONDS)) {

        preventLocRequestWork()

        // Clears both the one-time and the periodic tag forms, each by tag and as a unique work
        // name.
        for (tag in listOf(asOneTimeWorkType(XStartupWorkType.SHED_LOC_REQ.name),
                asPeriodicWorkType(XStartupWorkType.SHED_LOC_REQ.name))) {
            WorkManager.getInstance().apply {
                // When async is false this makes four blocking waits in total, each up to timeout.
                // A wait that runs out throws TimeoutException.
                cancelAllWorkByTag(tag).result
                        .getIfNotAsync(async, timeout)
                cancelUniqueWork(tag).result
                        .getIfNotAsync(async, timeout)
            }
        }

    }

    /**
     * The future's value is discarded; only the wait matters.
     */
    private inline fun <T> ListenableFuture<T>.getIfNotAsync(async: Boolean, timeout: Duration) {
        if (!async) { get(timeout.duration, timeout.timeUnit) }
    }

    companion object {

        @Volatile var shouldPreventLocReqWork: Boolean? = null
        /**
         * Computed once when the companion is initialised; later writes to shouldPreventLocReqWork
         * do not change it.
         */
        @Volatile var shouldNotPreventLocReqWork: Boolean = shouldPreventLocReqWork.isFalseOrNull()

        @Volatile private var INSTANCE: ActivityHelper? = null
        val instance: ActivityHelper
            get() {
                // The volatile read skips locking once set, and the second check inside
                // synchronized stops two threads from each creating an instance.
                return INSTANCE ?: synchronized(this) {
                    INSTANCE
                            ?: initialize().apply {
                        INSTANCE = this
                    }
                }
            }

        /**
         * Returns a new instance that is not stored in INSTANCE.
         */
        fun initialize() = ActivityHelper()
    }
}
