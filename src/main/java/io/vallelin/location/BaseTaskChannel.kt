package io.vallelin.location

import com.google.android.gms.tasks.Task
import io.vallelin.location.gms.task.TaskContract
import io.vallelin.location.gms.task.TasksHelper
import io.vallelin.utils.core.coroutines.base.BaseChannelSender
import io.vallelin.utils.core.coroutines.base.FinishContract
import io.vallelin.utils.core.time.Duration

abstract class BaseTaskChannel<TASK_RESULT, in ELEMENT>(override val taskTimeout: Duration)
    : BaseChannelSender<ELEMENT>(),
        TaskContract<TASK_RESULT>,
        FinishContract {

    suspend fun finishTask(onSuccess: suspend () -> Unit,
                           onError: suspend (Throwable) -> Unit) {

        // finish() runs before either callback on both outcomes, so callers see a finished channel
        // even when the removal fails.
        TasksHelper.awaitTask(provideRemovalTask(),
                taskTimeout,
                onSuccess =  {
                    finish()
                    onSuccess.invoke()
                },
                onError = {
                    finish()
                    onError.invoke(it)
                }
        )
    }

    suspend fun startTask(onSuccess: suspend () -> Unit,
                          onError: suspend (Throwable) -> Unit) {

        // On success the channel stays open for elements; only a failed request finishes it. What
        // the caller set up for the request, such as a receiver, its onError releases.
        TasksHelper.awaitTask(provideRequestTask(),
                taskTimeout,
                onSuccess = { onSuccess.invoke() },
                onError = {
                    finish()
                    onError.invoke(it)
                }
        )
    }

}
