/*
 * Provides a WorkManager worker base whose doWork first prepares config and logging and then hands
 * off to the subclass's doWorkForResult. Subclasses read their work type from the request's input
 * data through workTypeAsString.
 */
package io.vallelin.locs.xdk.work

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import io.vallelin.common.utils.MainConfigFetch
import io.vallelin.common.utils.SafeActionUtils
import io.vallelin.common.utils.XLoggerHelper
import io.vallelin.locs.xdk.utils.WorkManagerUtils
import io.vallelin.networkmodule.utils.NetworkHelper

abstract class BaseWorker(context: Context,
                          val workerParameters: WorkerParameters)
    : Worker(context, workerParameters) {

    /**
     * Gives null both when no work type is present and when the string matches no constant of E.
     */
    private inline fun <reified E: Enum<E>> workTypeAsEnum(): E? {
        val workTypeString = workTypeAsString()
        workTypeString?.let {
            try {
                return enumValueOf<E>(it)
            } catch (e: IllegalArgumentException) {
                return null
            }
        }

        return null
    }

    override fun doWork(): Result {
        val androidConfig = MainConfigFetch.getConfig(applicationContext).android
        // When the config is local, it is downloaded blocking before logging is set up from the
        // remote config.
        if (androidConfig.isLocal) {
            NetworkHelper.blockingDownloadConfig(applicationContext)
        }

        XLoggerHelper.initializeWithRemoteConfigOnly(applicationContext)

        // Stays failure unless doWorkForResult returns a value.
        var result = Result.failure()
        SafeActionUtils.tryCatchThrowable {
            result = doWorkForResult()
        }

        return result
    }

    abstract fun doWorkForResult(): Result

    fun workTypeAsString(): String? {
        return WorkManagerUtils.workType(workerParameters.inputData)
    }
}
