package io.vallelin.locs.work.workers.constraint

import android.content.Context
import androidx.work.WorkerParameters
import io.vallelin.locs.utils.provideResultSuccess
import io.vallelin.locs.work.base.BaseWorker

/**
 * Performs standard work when the [androidx.work.Constraints]
 * condition is met.
 *
 * Can be remotely disabled.
 *
 * @see BaseWorker
 */
class ConstraintWorker internal constructor(
    context: Context,
    workerParameters: WorkerParameters
): BaseWorker(context, workerParameters) {

    /**
     * Triggered by the [WorkManager] when the constraints
     * of this worker become satisfied.
     *
     * If [isNotTest] is true, the potential [ConstraintWork]
     * for this worker will be performed.
     *
     * If the SDK is disabled remotely, this will be a no-op.
     * See [WorkManagerUtils.provideResultSuccess].
     *
     * @return [WorkManagerUtils.provideResultSuccess].
     */
    override fun doWorkForResult(): Result {
        // A missing or unrecognized work type yields null instead of throwing.
        val event = workTypeAsString()?.let {
            try {
                ConstraintWorkerEvent.valueOf(it)
            } catch (e: IllegalArgumentException) {
                null
            }
        }

        // The event only gates the run. The coordinator picks UNMETERED or UNCONSTRAINED again
        // from the current Wi-Fi state.
        if (event != null && isNotTest())
            ConstraintWorkCoordinator.doWork(applicationContext, isNotTest())

        // Always reports success, even when nothing ran.
        return provideResultSuccess()
    }

}
