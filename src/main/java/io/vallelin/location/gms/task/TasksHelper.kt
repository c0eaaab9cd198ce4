package io.vallelin.location.gms.task

import com.google.android.gms.tasks.Task
import io.vallelin.location.utils.tryCatchOnError
import io.vallelin.utils.core.time.Duration
import io.vallelin.utils.logging.xLog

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
