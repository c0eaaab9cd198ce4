/*
 * Helpers around WorkManager: tagging requests and building input data, checking whether unique
 * periodic work is scheduled, suspending on futures, reading futures with timeouts that swallow
 * failures, and a blocking teardown that cancels work. Every request except init work gets the
 * shared tag "xworkInfoTag", and cancelAllValleLinWork later queries that tag to find what to
 * cancel. Work types are prefixed by asOneTimeWorkType or asPeriodicWorkType, stored in input Data
 * under WORK_TYPE_KEY, and read back by provideWorkTypeString. The enforcer factories each build
 * an EventEnforcer from a WorkEvent name, the same "init" argument and the same shared prefs.
 */
@file:JvmName("WorkManagerUtils")

package io.vallelin.locs.utils

import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.annotation.WorkerThread
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.Operation
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.google.common.util.concurrent.ListenableFuture
import io.vallelin.locs.initialize.NonWakeupAlarmReceiver
import io.vallelin.locs.work.event.InitWorkEvent
import io.vallelin.locs.work.event.WorkEvent
import io.vallelin.locs.work.workers.EventEnforcer
import io.vallelin.utils.core.time.Duration
import io.vallelin.utils.core.time.IDuration
import io.vallelin.utils.logging.xLog
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal const val IS_TEST_KEY = "isTest"

internal const val WORK_TYPE_KEY: String = "WorkTag"

internal const val EXTRA_WORK_SPEC_ID = "EXTRA_WORK_SPEC_ID"

internal const val EXTRA_IS_PERIODIC = "EXTRA_IS_PERIODIC"

// Every work except the init work gets the common work info tag.
internal fun OneTimeWorkRequest.Builder.addTagIfNotInitialize(workTag: String): OneTimeWorkRequest.Builder {
    // Both the bare and the prefixed init name are checked, so "INIT" and "one_time_INIT" both
    // stay untagged.
    if (workTag != InitWorkEvent.INIT.name
        && workTag != asOneTimeWorkType(InitWorkEvent.INIT.name)) {
        addTag("xworkInfoTag")
    }

    return this
}

internal suspend fun WorkManager.anyUniquePeriodicWorkIsScheduledOrThrow(
    uniqueWorkNames: List<String>
): Boolean {

    val results: MutableList<Boolean> = mutableListOf()
    val errors: MutableList<Throwable> = mutableListOf()

    // Each name is queried on its own, so one failing lookup does not stop the rest.
    for (uniqueWorkName in uniqueWorkNames) {
        try {
            results.add(uniquePeriodicWorkExistsAndIsScheduled(uniqueWorkName))
        } catch (t: Throwable) {
            errors.add(t)
        }
    }

    // The first error is thrown only when every lookup failed. With partial failures the
    // successful results decide: for three names where two throw and one returns false, the result
    // is false. An empty name list returns false.
    if (errors.isNotEmpty() && errors.size == uniqueWorkNames.size) {
        throw errors.first()
    }

    return results.any { it }
}

internal fun asOneTimeWorkType(name: String): String {
    return "one_time_$name"
}

internal fun asPeriodicWorkType(name: String): String {
    return "periodic_$name"
}

internal suspend inline fun <R> ListenableFuture<R>.await(): R {
    // A completed future is read at once, and the cause of an ExecutionException is rethrown so
    // callers see the worker's own exception.
    if (isDone) {
        try {
            return get()
        } catch (e: ExecutionException) {
            throw e.cause ?: e
        }
    }
    // Otherwise the coroutine suspends until the listener runs on SimpleExecutor. A cancelled
    // future cancels the continuation rather than failing it.
    return suspendCancellableCoroutine { cont ->
        addListener(Runnable {
            try {
                cont.resume(get())
            } catch (t: Throwable) {
                val cause = t.cause ?: t
                if (t is CancellationException) {
                    cont.cancel(cause)
                } else {
                    cont.resumeWithException(cause)
                }
            }
        }, SimpleExecutor)
    }
}

@WorkerThread
internal fun cancelAllValleLinWork(
    context: Context,
    sharedPrefsHolder: SharedPrefsHolder,
    subStringTagToExclude: String? = null,
    workInfoListSizeMax: Int = 0,
    tagsToAdd: List<String> = emptyList(),
    duration: IDuration
) {
    // The alarm is cancelled before the initialization check, so this happens even when
    // WorkManager is unavailable.
    NonWakeupAlarmReceiver.cancelAlarm(context)

    if (workManagerIsInitialized()) {

        val workInfoList: MutableList<WorkInfo> = mutableListOf()
        val workManager = WorkManager.getInstance()

        // Pruning first removes finished work, so only remaining work is counted against
        // workInfoListSizeMax.
        workManager.pruneWork().result.getSafely(duration)

        val workInfosFuture = workManager.getWorkInfosByTag("xworkInfoTag")

        // A timeout or failure yields null, which is handled the same as an empty list.
        val workInfos = workInfosFuture.getSafely(duration)
        if (workInfos.isNullOrEmpty()) {
            val msg = "WorkInfos are empty for our work info tag. If you recently " +
                    "installed, this is expected. If not, this shouldn't happen."
            xLog.e(msg)
        } else {
            workInfoList.addAll(workInfos)
        }

        // Work carrying both the shared tag and an extra tag appears twice and is cancelled twice.
        val tagList = getAllWorkInfoForTags(
            workManager, tagsToAdd, duration)

        workInfoList.addAll(tagList)

        // The size check runs before exclusions are removed. With the default max of 0, any found
        // work triggers cancellation, and prefs are cleared even if exclusions leave nothing to
        // cancel.
        if (workInfoList.size > workInfoListSizeMax) {

            if (subStringTagToExclude != null) {
                // Work is kept if any of its tags contains the substring. For example, "periodic"
                // spares work tagged "periodic_X".
                workInfoList.removeAll { info: WorkInfo ->
                    info.tags.any { tag ->
                        tag.contains(subStringTagToExclude)
                    }
                }
            }

            workInfoList.forEach { workInfo: WorkInfo ->
                val id = workInfo.id
                // Each cancel blocks for up to duration, and its failure is ignored.
                workManager.cancelWorkById(id).result.getSafely(duration)
            }

            // Worker prefs are cleared and the init enforcer's run time is reset only when
            // cancellation took place.
            sharedPrefsHolder.clearAllWorkerSharedPrefs()

            val enforcer = provideInitFrequencyEnforcer(context)
            enforcer.resetTimeOfRunInSharedPrefs()

        } else {
            // The logged size is the shared-tag list alone, not the combined list.
            xLog.d("There weren't any WorkInfo to cancel. workInfo.size = " +
                    "${workInfos?.size}, workInfoListSizeMax = $workInfoListSizeMax, ")
        }

        // A second prune removes the records of the work cancelled above.
        workManager.pruneWork().result.getSafely(duration)

    } else {
        xLog.w("WorkManager is not initialized.")
    }
}

internal fun createInputData(
    workType: String,
    isTest: Boolean = false
): Data {

    return inputDataBuilder(workType)
        .putBoolean(IS_TEST_KEY, isTest)
        .build()
}

@VisibleForTesting
internal fun doesUniquePeriodicWorkExist(
    periodicWorkType: String,
    timeout: IDuration = Duration(20L, TimeUnit.SECONDS)
): Boolean {
    // Any failure, including a timeout, is logged and reported as false.
    return try {
        val workInfos: MutableList<WorkInfo> = WorkManager.getInstance()
            .getWorkInfosForUniqueWork(periodicWorkType)
            .get(timeout.duration, timeout.timeUnit)

        val workInfo: WorkInfo? = workInfos.firstOrNull()

        // Only the first WorkInfo is checked. ENQUEUED, RUNNING and BLOCKED count as existing, and
        // no work gives a null state, which yields false.
        listOf(WorkInfo.State.ENQUEUED, WorkInfo.State.RUNNING, WorkInfo.State.BLOCKED).contains(workInfo?.state)

    } catch (t: Throwable) {
        xLog.w(t)
        false
    }
}

internal fun getAllWorkInfoForTags(
    workManager: WorkManager,
    tags: List<String>,
    duration: IDuration
): List<WorkInfo> {

    val list: MutableList<WorkInfo> = mutableListOf()

    // Tags whose lookup fails or times out give null and are dropped by mapNotNull.
    val workInfoLists = tags.mapNotNull { tag ->

        val workInfoListFuture: ListenableFuture<MutableList<WorkInfo>> =
            workManager.getWorkInfosByTag(tag)

        val workInfoList: MutableList<WorkInfo>? = workInfoListFuture.getSafely(duration)

        workInfoList
    }

    list.addAll(workInfoLists.flatten())

    return list
}

internal fun <T> ListenableFuture<T>.getFutureResultSafely(
    duration: Long = 10L,
    timeUnit: TimeUnit = TimeUnit.SECONDS
): T? {

    var result: T? = null

    try {
        // Only interruption, execution failure and timeout are caught; any other exception
        // propagates.
        result = this.get(duration, timeUnit)
    } catch (e: InterruptedException) {
    } catch (e: ExecutionException) {
    } catch (e: TimeoutException) {
    }

    return result
}

internal fun <T> ListenableFuture<T>.getSafely(
    duration: IDuration
): T? {
    return getSafely(duration.duration, duration.timeUnit)
}

internal fun <T> ListenableFuture<T>.getSafely(
    duration: Long = 30L,
    timeUnit: TimeUnit = TimeUnit.SECONDS
): T? {

    var result: T? = null

    try {
        // Every throwable is swallowed, so null means failure, timeout or a null value.
        result = this.get(duration, timeUnit)
    } catch (t: Throwable) {
    }

    return result
}

internal suspend fun WorkManager.getStatesOfUniqueWorkOrEmpty(
    uniqueWorkName: String
): List<WorkInfo.State> {
    // An empty list means either no such work or a failed lookup; failures are logged at info
    // level.
    return try {
        getWorkInfosForUniqueWork(uniqueWorkName).await().map { workInfo -> workInfo.state }
    } catch (t: Throwable) {
        xLog.i(t)
        emptyList()
    }
}

internal fun inputDataBuilder(workType: String): Data.Builder {
    return Data.Builder().putString(WORK_TYPE_KEY, workType)
}

internal fun provideCollectUnknownWithoutThreeCapturesEnforcer(
    context: Context,
    durationMillis: Long
): EventEnforcer {
    // The three enforcer factories differ only in the WorkEvent name they pass.
    return EventEnforcer(
        WorkEvent.COLLECT_UNKNOWN_WITHOUT_THREE_CAPTURES.name,
        "init",
        context.provideEnqueueOneTimeSharedPrefs(),
        durationMillis)
}

internal fun provideFetchUmmEnforcer(
    context: Context,
    durationMillis: Long
): EventEnforcer {
    return EventEnforcer(
        WorkEvent.FETCH_UMM.name,
        "init",
        context.provideEnqueueOneTimeSharedPrefs(),
        durationMillis)
}

internal fun provideResultFailure(): ListenableWorker.Result {
    return ListenableWorker.Result.failure()
}

internal fun provideResultSuccess(): ListenableWorker.Result {
    return ListenableWorker.Result.success()
}

internal fun provideSendCapturesEnforcer(
    context: Context,
    durationMillis: Long
): EventEnforcer {
    return EventEnforcer(
        WorkEvent.SEND_CAPT.name,
        "init",
        context.provideEnqueueOneTimeSharedPrefs(),
        durationMillis)
}

internal fun provideWorkTypeString(data: Data): String? {
    return data.getString(WORK_TYPE_KEY)
}

internal fun uniquePeriodicWorkDoesNotExist(
    periodicUniqueWorkName: String
): Boolean {
    // Because the lookup reports failures as false, a failed lookup counts as the work not
    // existing.
    return doesUniquePeriodicWorkExist(periodicUniqueWorkName).not()
}

internal suspend fun WorkManager.uniquePeriodicWorkExistsAndIsScheduled(
    uniqueWorkName: String
): Boolean {

    // Unlike doesUniquePeriodicWorkExist, this has no timeout, checks every WorkInfo and lets
    // lookup failures propagate.
    val workInfoList: List<WorkInfo> =
        this.getWorkInfosForUniqueWork(uniqueWorkName).await()

    val isScheduled: Boolean = workInfoList.any { workInfo ->
        listOf(WorkInfo.State.ENQUEUED, WorkInfo.State.RUNNING, WorkInfo.State.BLOCKED).contains(workInfo.state)
    }

    return isScheduled
}

// WorkManager.getInstance() throws when WorkManager has not been initialized.
internal fun workManagerIsInitialized(): Boolean {
    var isInitialized = false
    try {
        // If this returns without throwing, WorkManager counts as initialized.
        WorkManager.getInstance()
        isInitialized = true
    } catch (t: Throwable) {
    }
    return isInitialized
}

internal fun workManagerIsNotInitialized(): Boolean {
    return workManagerIsInitialized().not()
}

internal fun PeriodicWorkRequest.Builder.addTagIfNotInitialize(
    workTag: String
): PeriodicWorkRequest.Builder {
    if (workTag != InitWorkEvent.INIT.name
        && workTag != asPeriodicWorkType(InitWorkEvent.INIT.name)) {
        addTag("xworkInfoTag")
    }

    return this
}

internal fun Operation.getSafely(
    duration: Long = 30L,
    timeUnit: TimeUnit = TimeUnit.SECONDS
): Operation.State.SUCCESS? {
    // Returns SUCCESS when the operation completes, and null on failure or timeout.
    return this.result.getSafely(duration, timeUnit)
}

internal suspend inline fun Operation.await(): Operation.State.SUCCESS {
    // A failed operation throws its underlying cause through await.
    return this.result.await()
}
