/*
 * Runs as a WorkManager worker: parses the stored work type string into an XInitWorkType,
 * delegates to XInitWorker, and fails the work if the string is absent or unrecognised.
 */
package io.vallelin.locs.xdk.work.workers.init

import android.content.Context
import androidx.work.WorkerParameters
import io.vallelin.locs.xdk.work.BaseWorker
import io.vallelin.locs.xdk.work.types.XInitWorkType
import io.vallelin.utils.logging.XLog

class InitWorker(context: Context, params: WorkerParameters)
    : BaseWorker(context, params) {

    override fun doWorkForResult(): Result {
        val initWorkType = workTypeAsString()
                ?.run {
                    try {
                        // An unknown name throws here; turning it into null routes it to the
                        // failure branch.
                        XInitWorkType.valueOf(this)
                    } catch (iae: IllegalArgumentException) {
                        null
                    }
                }

        return initWorkType?.run {
            XInitWorker(applicationContext).doWork(this)
            Result.success()
        } ?: run {
            XLog.TREE_OF_SOULS.w("doWorkForResult, workTypeString was unknown, ${workTypeAsString()}")
            Result.failure()
        }
    }
}
