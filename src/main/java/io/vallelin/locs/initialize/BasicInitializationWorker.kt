package io.vallelin.locs.initialize

import android.content.Context
import androidx.work.WorkerParameters
import io.vallelin.consent.network.contracts.ResultCallback
import io.vallelin.locs.utils.provideResultSuccess
import io.vallelin.locs.work.base.BaseWorker
import io.vallelin.utils.logging.xLog

/**
 * Initializes the SDK again, if it is enabled, after an initialization failed.
 */
class BasicInitializationWorker(context: Context, workerParameters: WorkerParameters)
    : BaseWorker(context, workerParameters) {

    override fun doWorkForResult(): Result {
        AndroidValleLinImpl.initializeIfEnabled(applicationContext, ResultCallback { result ->
            xLog.i("basic initialization: $result")
        })
        return provideResultSuccess()
    }
}
