/*
 * Stops background location updates and scheduled work, and reports whether the shutdown took
 * hold. shutdownForResult blocks the calling thread through three steps: it removes location
 * updates registered with a PendingIntent, cancels all tagged work, and then asks WorkManager
 * whether any work tagged "xworkInfoTag" remains. The same duration, 60 seconds by default, bounds
 * each of these waits. shutdown runs the same steps and passes the resulting status to a
 * ShutdownCallback.
 */
package io.vallelin.locs.work.workers.init

import android.content.Context
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.google.android.gms.tasks.Tasks
import com.google.common.util.concurrent.ListenableFuture
import io.vallelin.location.FallbackPendingIntentLocationProvider
import io.vallelin.locs.common.utils.tryCatchThrowable
import io.vallelin.locs.initialize.AndroidValleLinStatusHelper
import io.vallelin.locs.utils.FLPHelper
import io.vallelin.locs.utils.JobSchedulerUtil
import io.vallelin.locs.utils.SharedPrefsHolder
import io.vallelin.locs.utils.cancelAllValleLinWork
import io.vallelin.locs.utils.getSafely
import io.vallelin.locs.utils.workManagerIsInitialized
import io.vallelin.utils.core.time.Duration
import io.vallelin.utils.core.time.IDuration
import io.vallelin.utils.logging.xLog
import kotlinx.coroutines.runBlocking
import java.util.concurrent.TimeUnit

object WorkUtils {

    /**
     * The callback is invoked on the calling thread only after every step has finished or timed
     * out.
     */
    @Throws(InterruptedException::class)
    fun shutdown(
        context: Context,
        xLocationProvider: FallbackPendingIntentLocationProvider = FallbackPendingIntentLocationProvider(
        context, true, false
    ),
        duration: IDuration = Duration(60, TimeUnit.SECONDS),
        callback: ShutdownCallback
    ) {
        callback.onShutdown(shutdownForResult(context, xLocationProvider, duration))
    }

    /**
     * runBlocking keeps the caller waiting until all steps finish, and its last expression, the
     * status, becomes the return value.
     */
    @Throws(InterruptedException::class)
    fun shutdownForResult(
        context: Context,
        xLocationProvider: FallbackPendingIntentLocationProvider = FallbackPendingIntentLocationProvider(
        context, true, false
    ),
        duration: IDuration = Duration(60, TimeUnit.SECONDS)
    ) = runBlocking {

        // The status stays FAILED unless the final WorkInfo check sets it to SUCCEEDED.
        var result = ShutdownCallback.Status.FAILED

        // This PendingIntent tells the provider which update registration to remove.
        val pendingIntent = FLPHelper.getPendingIntentForIndefiniteLocationUpdates(context)
        val future = xLocationProvider.removeLocationUpdates(pendingIntent)

        // stop receiving location updates
        val awaitResult = kotlin.runCatching { Tasks.await(future, duration.duration, duration.timeUnit) }
        when {
            awaitResult.isSuccess -> { xLog.i("successfully stopped location updates") }
        }
        
        // A timeout or failed task is only logged here; the work cancellation below still runs.
        awaitResult.exceptionOrNull()?.let { t -> xLog.w("awaiting task threw exception = $t") }

        tryCatchThrowable {

            // All tags from JobSchedulerUtil are handed over so that each kind of scheduled job is
            // cancelled.
            cancelAllValleLinWork(
                context = context,
                sharedPrefsHolder = SharedPrefsHolder(
                context = context
        ),
                tagsToAdd = JobSchedulerUtil.provideAllTags(),
                duration = duration
            )

            when {

                !workManagerIsInitialized() -> {
                    AndroidValleLinStatusHelper.failedToShutdown(", WorkManager is somehow not initialized, even though we're in a Worker right now.")
                    result = ShutdownCallback.Status.FAILED
                }

                else -> {

                    // The no-argument getInstance depends on WorkManager having been initialized,
                    // which the branch above has just checked.
                    val workManager = WorkManager.getInstance()
                    val future: ListenableFuture<List<WorkInfo>> =
                        workManager.getWorkInfosByTag("xworkInfoTag")
                    val listOfWorkInfo: List<WorkInfo>? =
                        future.getSafely(duration.duration, duration.timeUnit)

                    // A null result from getSafely cannot confirm the work is gone and is reported as FAILED.
                    val workSize = listOfWorkInfo?.size ?: 0

                    when {
                        // For example, an empty list gives SUCCEEDED, while two remaining
                        // WorkInfos or a null result gives FAILED.
                        listOfWorkInfo != null && workSize == 0 -> {

                            AndroidValleLinStatusHelper.sucessfullyShutdown()
                            result = ShutdownCallback.Status.SUCCEEDED
                        }

                        else -> {
                            AndroidValleLinStatusHelper.failedToShutdown(", there are still Workers scheduled after cancelling them synchronously.")
                            result = ShutdownCallback.Status.FAILED
                        }

                    }

                }
            }

        }

        result

    }

}
