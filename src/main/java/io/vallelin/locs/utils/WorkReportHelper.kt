/*
 * Records and reads work reports in the database to throttle recurring work by type.
 * insertWorkReportForTag stores a timestamp for a work type, and getTimeOfLastWorkReport reads
 * back the most recent one. shouldDoWork hands that time, the frequency and the unit to
 * MaxTimeHelper and returns its isOverMaxTime answer.
 */
@file:JvmName("WorkReportHelper")

package io.vallelin.locs.utils

import io.vallelin.locs.common.utils.tryCatchThrowable
import io.vallelin.persistence.AppDatabase
import io.vallelin.persistence.db.entity.WorkReportEntity
import io.vallelin.utils.core.time.MaxTimeHelper
import io.vallelin.utils.logging.xLog
import java.util.concurrent.TimeUnit

fun getTimeOfLastWorkReport(appDatabase: AppDatabase, workType: String): Long {
    // Stays 0 when no report exists or the query throws, so an unreported type reads as last done
    // at time zero.
    var timeOfLastReport = 0.toLong()
    tryCatchThrowable {
        appDatabase.workReportDao().loadMostRecentWorkReport(workType)?.let { result ->
            xLog.i("getTimeOfLastWorkReport, $result")
            timeOfLastReport = result.time
        }
    }
    return timeOfLastReport
}


fun insertWorkReportForTag(appDatabase: AppDatabase, workType: String,
                                                          currentTime: Long = System.currentTimeMillis(), durationMillis: Long = 0.toLong()) {

    xLog.i("insertWorkReportForTag, provideWorkTypeString = $workType, currentTime = $currentTime")
    tryCatchThrowable {
        // The third constructor argument is always 0 here, and durationMillis is 0 unless the
        // caller passes one.
        appDatabase.workReportDao().insert(WorkReportEntity(currentTime, workType, 0, durationMillis))
    }

}



fun shouldDoWork(appDatabase: AppDatabase, workType: String,
                                                maxFrequency: Long, timeUnitType: TimeUnit): Boolean {
    val result = MaxTimeHelper(getTimeOfLastWorkReport(appDatabase, workType), maxFrequency, timeUnitType)
    xLog.i("shouldDoWork ${result}")

    return result.isOverMaxTime()
}
