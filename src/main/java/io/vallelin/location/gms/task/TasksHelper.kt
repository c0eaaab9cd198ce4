package io.vallelin.location.gms.task

import androidx.annotation.RestrictTo
import com.google.android.gms.tasks.Task
import io.vallelin.location.utils.tryCatchOnError
import io.vallelin.utils.core.time.Duration
import io.vallelin.utils.logging.xLog
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout

/**
 * The Duration overload converts to milliseconds and delegates, for example Duration(30, SECONDS)
 * becomes 30000.
 */
object TasksHelper {

    /**
     * @param task The task to await, [Task<TASK_RESULT>].
     * @param timeout The timeout, [Duration], the max wait time for [task].
     * @param onSuccess [()->Unit]
     * @param onError [(throwable: Throwable)->Unit]
     * @return [Boolean], true if the task successful, otherwise false.
     */
    suspend fun <TASK_RESULT> awaitTask(
        task: Task<TASK_RESULT>,
        timeout: Duration,
        onSuccess: suspend () -> Unit = { xLog.i("Task successful exiting... $task") },
        onError: suspend (throwable: Throwable) -> Unit = {
            xLog.e("Task failed with error, throwable = $it")
        }
    ) = awaitTask(task, timeout.timeUnit.toMillis(timeout.duration), onSuccess, onError)

    /**
     * @param task The task to await, [Task<TASK_RESULT>].
     * @param timeoutMillis The timeout in milliseconds, the max wait time for [task].
     * @param onSuccess [()->Unit]
     * @param onError [(throwable: Throwable)->Unit]
     * @return [Boolean], true if the task successful, otherwise false.
     */
    suspend fun <TASK_RESULT> awaitTask(
        task: Task<TASK_RESULT>,
        timeoutMillis: Long,
        onSuccess: suspend () -> Unit,
        onError: suspend (throwable: Throwable) -> Unit
    ): Boolean {
        return tryCatchOnError({
            task.await(timeoutMillis)
            // A task can finish without succeeding, so completion alone is not treated as success.
            if (task.isSuccessful) {
                onSuccess()
            } else {
                // This Throwable carries only the task's string form, not the task's own
                // exception.
                onError(Throwable("Task failed $task"))
            }
        }) {
            // Exceptions thrown while awaiting, including from the timeout, also go to onError.
            onError(it)
        }
    }

}

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
suspend fun <T> Task<T>.await(timeout: Duration): T {
    // Converts to milliseconds, so a Duration of 5 in TimeUnit.SECONDS waits 5000 ms.
    return this.await(timeout.timeUnit.toMillis(timeout.duration))
}

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
suspend fun <T> Task<T>.await(timeoutMillis: Long): T {

    // First check if the task has completed
    if (this.isComplete) {
        // An already finished task returns or throws at once, without registering a listener or
        // applying the timeout.
        val e = exception
        return if (e == null) {
            @Suppress("UNCHECKED_CAST")
            result
        } else {
            throw e
        }
    }

    // Otherwise wait for the completion listener, bounded by the timeout
    return withTimeout(timeoutMillis) {
        // On timeout, withTimeout cancels this wait and throws TimeoutCancellationException.
        suspendCancellableCoroutine { cont ->
            addOnCompleteListener {
                val e = exception
                if (e == null) {
                    @Suppress("UNCHECKED_CAST")
                    cont.resume(result)
                } else {
                    cont.resumeWithException(e)
                }
            }
        }
    }
}
