/*
 * Helpers for WorkManager jobs. They tag a job's input Data with its work type under the
 * BEACONS_WORK_TAG key and read that tag back. They also build WorkFrequencyEnforcers whose
 * periods, in minutes, come from BcnSettings and which all share one preferences file. Short
 * aliases for the success and failure results are included too.
 */
@file:JvmName("WorkManagerUtils")

package io.vallelin.beacons.utils

import android.content.Context
import androidx.work.Data
import androidx.work.ListenableWorker
import io.vallelin.beacons.models.BcnSettings
import io.vallelin.beacons.work.BWorkType
import io.vallelin.common.work.WorkFrequencyEnforcer
import java.util.concurrent.TimeUnit

const val BEACONS_WORK_TAG = "WorkTag"
internal val UNKNOWN_WORK_TYPE: Any? = null

/**
 * The prefixes keep one-time and periodic runs of the same name apart; for example, FETCH_UMM
 * becomes "one_time_FETCH_UMM" or "periodic_FETCH_UMM".
 */
internal fun asOneTimeWorkType(name: String) = "one_time_$name"
internal fun asPeriodicWorkType(name: String) = "periodic_$name"
/**
 * Gives null when the Data carries no tag, for example input not built by createInputData.
 */
internal fun provideWorkTypeString(data: Data) = data.getString(BEACONS_WORK_TAG)
internal fun createInputData(workTag: String) = Data.Builder().putString(BEACONS_WORK_TAG, workTag).build()!!

/**
 * This period comes from collectWorkerSettings, while the fetch and send enforcers below read
 * bcnWorkerSettings.
 */
internal fun provideCollectUnknownWithoutThreeCapturesEnforcer(context: Context,
                                                               bcnSettings: BcnSettings): WorkFrequencyEnforcer {
    return WorkFrequencyEnforcer(workType = BWorkType.COLLECT_UNKNOWN_WITHOUT_THREE_CAPTURES.name,
        preferences = provideSharedPrefs(context),
        enforceTime = bcnSettings.collectWorkerSettings.periodMinutes,
        timeUnit = TimeUnit.MINUTES)
}

internal fun provideFetchUmmEnforcer(context: Context,
                                     bcnSettings: BcnSettings): WorkFrequencyEnforcer {
    return WorkFrequencyEnforcer(workType = BWorkType.FETCH_UMM.name,
        preferences = provideSharedPrefs(context),
        enforceTime = bcnSettings.bcnWorkerSettings.fetchPeriodMinutes,
        timeUnit = TimeUnit.MINUTES)
}

internal fun provideResultFailure(): ListenableWorker.Result = ListenableWorker.Result.failure()
internal fun provideResultSuccess(): ListenableWorker.Result = ListenableWorker.Result.success()

internal fun provideSendCapturesEnforcer(context: Context,
                                         bcnSettings: BcnSettings): WorkFrequencyEnforcer {
    return WorkFrequencyEnforcer(workType = BWorkType.SEND_CAPT.name,
        preferences = provideSharedPrefs(context),
        enforceTime = bcnSettings.bcnWorkerSettings.sendCaptPeriodMinutes,
        timeUnit = TimeUnit.MINUTES)
}

/**
 * Calls shouldRun once and negates it, to read naturally at early-return checks.
 */
internal fun WorkFrequencyEnforcer.shouldNotRun() = !this.shouldRun()
