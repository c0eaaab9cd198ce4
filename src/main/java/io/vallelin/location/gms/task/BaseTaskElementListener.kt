package io.vallelin.location.gms.task

import io.vallelin.utils.core.coroutines.base.BaseChannelElementListener
import io.vallelin.utils.core.coroutines.base.ChannelElement
import io.vallelin.utils.core.time.Duration
import io.vallelin.utils.logging.xLog
import kotlinx.coroutines.channels.Channel
import java.util.concurrent.TimeUnit

/**
 * [BaseTaskElementListener] is an abstract helper for services the start tasks and are
 * listening for elements on a channel.
 *
 * @param taskTimeout [Duration] defaults to 30 seconds.
 * @param channel [Channel] of [ChannelElement], defaulted to a buffered
 * [Channel] and implemented via [BaseChannelElementListener].
 */
abstract class BaseTaskElementListener<TASK_RESULT, ELEMENT>(
    override val taskTimeout: Duration = Duration(30, TimeUnit.SECONDS),
    override val channel: Channel<ChannelElement<*>> = Channel(Channel.BUFFERED)
) : BaseChannelElementListener<ELEMENT>(), TaskContract<TASK_RESULT> {

    /**
     * Attempts to [provideRemovalTask] from gms. Once removed, `cancelChannelScope` is called, or
     * if an error occurs, it is thrown and the channel is cancelled.
     */
    suspend fun finishTask() {
        // Cleanup runs on both paths, so the channel scope is cancelled whether or not the removal
        // task succeeds. getOrThrow then rethrows any failure after that cleanup.
        runCatching {
            awaitTaskResult(provideRemovalTask(), taskTimeout)
        }
            .onSuccess {
                xLog.i("Success finishing task, will cancelChannelScope, task_result = $it")
                cancelChannelScope()
            }
            .onFailure {
                xLog.d("Failure finishing task, will still cancelChannelScope, throwable =$it")
                cancelChannelScope()
            }
            .getOrThrow()
    }

    /**
     * @throws [Throwable] if an error occurs while retrieving the task from gms and
     * `cancelChannelScope` is called.
     * <p>On the success of retrieving the task from gms, it calls `listenToChannel`.
     */
    suspend fun startTask() {
        runCatching {
            awaitTaskResult(provideRequestTask(), taskTimeout)
        }
            .onSuccess {
                // Listening starts only after the request task has completed within taskTimeout. A
                // failed or timed-out request never reaches the channel.
                listenToChannel()
            }
            .onFailure {
                xLog.d(it)
                // The scope is cancelled before the failure is rethrown, so nothing is left
                // listening after a failed start.
                cancelChannelScope()
            }
            .getOrThrow()
    }

}
