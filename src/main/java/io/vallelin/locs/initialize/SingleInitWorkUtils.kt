package io.vallelin.locs.initialize

import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import io.vallelin.locs.contextprovider.ValleLinProviderHelper
import io.vallelin.locs.utils.addTagIfNotInitialize
import io.vallelin.locs.utils.asOneTimeWorkType
import io.vallelin.locs.utils.createInputData
import io.vallelin.locs.utils.getSafely

/**
 * After a failed initialization, one [BasicInitializationWorker] tries again once WorkManager
 * runs.
 */
object SingleInitWorkUtils {

    const val BASIC_INITIALIZATION_WORKER = "BasicInitializationWorker"

    suspend fun enqueueBasicInitializerWorkerIfNeeded() {
        val workManager = JobSchedulerHelper.waitForWorkManagerOrNull(ValleLinProviderHelper.TIME_OUT_MILLIS) ?: return
        val request = OneTimeWorkRequest.Builder(BasicInitializationWorker::class.java)
            .setInputData(createInputData(BASIC_INITIALIZATION_WORKER))
            .addTag(asOneTimeWorkType(BASIC_INITIALIZATION_WORKER))
            .addTagIfNotInitialize(BASIC_INITIALIZATION_WORKER)
            .build()
        // KEEP: a worker that is already waiting stays the only one.
        workManager.enqueueUniqueWork(BASIC_INITIALIZATION_WORKER, ExistingWorkPolicy.KEEP, request)
            .result.getSafely()
    }
}
