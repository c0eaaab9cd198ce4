package io.vallelin.location.gms.task

import com.google.android.gms.tasks.Task
import io.vallelin.utils.core.time.Duration
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeoutException

/**
 * All [BaseTaskElementListener]s have this in common.
 * @param [TASK_RESULT] is the type of result for the task. ie: [Task<TASK_RESULT>].
 */
interface TaskContract<TASK_RESULT> {

    /**
     * The duration to wait for this [TASK_RESULT] as a task.
     */
    val taskTimeout: Duration

    /**
     * @return [Task] either removing or requesting something from gms location.
     */
    suspend fun provideRemovalTask(): Task<TASK_RESULT>

    /**
     * Used by startTask; its completion is awaited before the channel is listened to.
     */
    suspend fun provideRequestTask(): Task<TASK_RESULT>

    /**
     * @return [TASK_RESULT]'s [Task.await] method. See
     * [provideRemovalTask] and [provideRequestTask].
     */
    @Throws(ExecutionException::class, TimeoutException::class)
    suspend fun awaitTaskResult(
        task: Task<TASK_RESULT>,
        timeout: Duration
    ): TASK_RESULT {
        // Failures surface as exceptions, which callers such as startTask and finishTask catch and
        // rethrow.
        return task.await(timeout)
    }

    /**
     * Awaits the task like [awaitTaskResult], discarding its result. See
     * [provideRemovalTask] and [provideRequestTask].
     */
    @Throws(ExecutionException::class, TimeoutException::class)
    suspend fun awaitTaskResultUnit(
        task: Task<TASK_RESULT>,
        timeout: Duration
    ) {
        // Only the result is dropped; exceptions from awaitTaskResult still propagate.
        awaitTaskResult(task, timeout)
    }

}
