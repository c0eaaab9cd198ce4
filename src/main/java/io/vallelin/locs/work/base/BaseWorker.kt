package io.vallelin.locs.work.base

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import io.vallelin.locs.common.utils.tryCatchThrowable
import io.vallelin.locs.utils.IS_TEST_KEY
import io.vallelin.locs.utils.provideWorkTypeString

/**
 * A worker of the SDK: its work type and test flag come with its input data; a failure of the
 * work is logged and reported as such.
 */
abstract class BaseWorker(context: Context,
                          val workerParameters: WorkerParameters)
    : Worker(context, workerParameters) {

    override fun doWork(): Result {
        var result = Result.failure()
        tryCatchThrowable {
            result = doWorkForResult()
        }
        return result
    }

    abstract fun doWorkForResult(): Result

    fun workTypeAsString(): String? = provideWorkTypeString(workerParameters.inputData)

    fun isNotTest(): Boolean = !workerParameters.inputData.getBoolean(IS_TEST_KEY, false)
}
