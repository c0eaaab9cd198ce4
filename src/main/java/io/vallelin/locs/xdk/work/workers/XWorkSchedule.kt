/*
 * Describes a recurring job as a work-type name, a period and a worker class. periodicWorkRequest
 * turns it into a WorkManager periodic request, and the work type supplies both the input data and
 * the tag.
 */
package io.vallelin.locs.xdk.work.workers

import androidx.work.PeriodicWorkRequest
import androidx.work.Worker
import io.vallelin.locs.xdk.utils.WorkManagerUtils
import java.util.concurrent.TimeUnit

class XWorkSchedule(val workType: String,
                    val period: Long,
                    val periodTimeUnit: TimeUnit,
                    val persisted: Boolean = true,
                    val recurring: Boolean = true,
                    val worker: Class<out Worker>) {

    fun description(): String {
        // Both conversions truncate, so a 90-minute period reads "90 minutes (1 hours)".
        return "$workType will be scheduled to run every ${periodTimeUnit.toMinutes(period)} minutes (${periodTimeUnit.toHours(period)} hours)"
    }

    fun periodicWorkRequest(): PeriodicWorkRequest {
        return PeriodicWorkRequest.Builder(worker, period, periodTimeUnit)
                .setInputData(WorkManagerUtils.inputData(workType))
                .addTag(WorkManagerUtils.asPeriodicWorkType(workType))
                .build()
    }

    override fun toString(): String {
        return "XWorkSchedule(workType='$workType', period=$period, periodTimeUnit=$periodTimeUnit, persisted=$persisted, recurring=$recurring)"
    }

}
