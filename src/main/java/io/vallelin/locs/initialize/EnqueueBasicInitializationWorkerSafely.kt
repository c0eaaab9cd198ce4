/*
 * Enqueues BasicInitializationWorker as unique work and suspends until WorkManager reports the
 * result of the enqueue. The KEEP policy leaves any pending or running worker with the same name
 * in place rather than adding a second one. The outer runCatching swallows every failure,
 * including a failed result and a failed resume, so the caller only learns that the attempt
 * finished.
 */
package io.vallelin.locs.initialize

import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.Operation
import androidx.work.WorkManager
import io.vallelin.locs.utils.SimpleExecutor
import java.util.concurrent.ExecutionException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun enqueueBasicInitializationWorkerSafely() {
    runCatching {
        val operation = OneTimeWorkRequest
            .from(BasicInitializationWorker::class.java)
            .let {
                WorkManager.getInstance()
                    .enqueueUniqueWork(
                        /*uniqueWorkName=*/"BasicInitializationWorker",
                        /*existingWorkPolicy=*/ExistingWorkPolicy.KEEP,
                        /*work=*/it
                    )
            }
        val result = operation.result
        if (result.isDone) {
            try {
                result.get()
            } catch (e: ExecutionException) {
                // Throws the underlying cause instead of the future's wrapper, and the outer
                // runCatching then catches it.
                throw e.cause ?: e
            }
        } else {
            // Suspends until the operation's result future completes
            suspendCancellableCoroutine<Operation.State.SUCCESS> { cancellableContinuation ->
                result.addListener({
                    // A failure from result.get resumes the caller with that exception, unless the
                    // continuation is no longer active.
                    runCatching {
                        cancellableContinuation.resume(
                            value = result.get()
                        )
                    }
                        .onFailure { throwable ->
                            if (cancellableContinuation.isActive) {
                                cancellableContinuation.resumeWithException(throwable)
                            }
                        }
                }, SimpleExecutor)
            }
        }
    }
}
