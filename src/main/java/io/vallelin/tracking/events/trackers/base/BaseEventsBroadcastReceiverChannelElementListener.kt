/*
 * Adapts a broadcast-receiver channel listener to the event tracker contract, and hands the
 * application context rather than the given one to the superclass. startTracking and stopTracking
 * wrap start() and finish() in runCatching, log the outcome, and report the Result to onResult
 * instead of throwing. Each received element goes through interceptEvent, then to saveEvent.
 */
package io.vallelin.tracking.events.trackers.base

import android.content.Context
import io.vallelin.tracking.core.contracts.EventTrackerContract
import io.vallelin.utils.android.coroutines.base.BaseBroadcastReceiverChannelElementListener
import io.vallelin.utils.logging.xLog
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope

/**
 * Class used to provide default implementation for [EventTrackerContract].
 *
 * @param broadcastReceiverScope default [GlobalScope]
 *
 * @see BaseBroadcastReceiverChannelElementListener
 */
abstract class BaseEventsBroadcastReceiverChannelElementListener<ELEMENT : Any?>(
    context: Context,
    broadcastReceiverScope: CoroutineScope = GlobalScope
)
    : BaseBroadcastReceiverChannelElementListener<ELEMENT>(context.applicationContext, broadcastReceiverScope)
    , EventTrackerContract<ELEMENT> {

    @Throws(CancellationException::class)
    override suspend fun stopTracking(onResult: (Result<Unit>) -> Unit) {
        // runCatching catches any Throwable from finish(), so a failed stop, which the log says
        // may happen on repeated calls or before startTracking, reaches onResult as a failure
        // rather than propagating.
        runCatching { finish() }.let {
            if (it.isSuccess) xLog.d("Successfully stopped tracking ${provideSourceOfEvent()}")
            it.exceptionOrNull()?.also { t ->
                xLog.d("Failed to stop tracking ${provideSourceOfEvent()}" +
                        "(might be expected if called consecutively or before startTracking) : $t")
            }
            // onResult is called after logging, for success and failure alike.
            onResult(it)
        }
    }

    @Throws(CancellationException::class)
    override suspend fun startTracking(onResult: (Result<Unit>) -> Unit) {
        // A start() failure, such as a repeated start, is likewise turned into a failed Result.
        runCatching { start() }.let {
            if (it.isSuccess) xLog.d("Successfully started tracking ${provideSourceOfEvent()}")
            it.exceptionOrNull()?.also { t ->
                xLog.d("Failed to start tracking ${provideSourceOfEvent()}" +
                        " (might be expected if called consecutively) : $t")
            }
            onResult(it)
        }
    }

    /**
     * Intercept the underlying EVENT before persisting.
     *
     * @param entity [ELEMENT]
     * @return [ELEMENT]
     */
    override suspend fun interceptEvent(entity: ELEMENT): ELEMENT = entity

    override suspend fun onCancellationException(cancellationException: CancellationException) =
        xLog.d("${provideSourceOfEvent()}: $cancellationException")

    /**
     * Override interceptEvent to change an element before saveEvent receives it, since the default
     * returns it unchanged.
     */
    override suspend fun onElementReceived(element: ELEMENT) =
        saveEvent(interceptEvent(element))


}
