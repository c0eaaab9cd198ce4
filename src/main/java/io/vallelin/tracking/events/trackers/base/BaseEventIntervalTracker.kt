/*
 * Polls for entities at a fixed interval and saves each one, reporting every save's outcome to a
 * callback, until a CancellationElement arrives on the shared channel. startTracking suspends its
 * caller until both the loop and its listener end, so stopTracking has to run in another coroutine
 * on the same instance.
 */
package io.vallelin.tracking.events.trackers.base

import io.vallelin.tracking.core.contracts.EventTrackerContract
import io.vallelin.tracking.persistence.db.TrackingDatabase
import io.vallelin.utils.core.coroutines.base.CancellationElement
import io.vallelin.utils.logging.xLog
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel

abstract class BaseEventIntervalTracker<ENTITY> constructor(

    override val delayIntervalMillis: Long,

    override val trackingDatabase: TrackingDatabase,

    val channel: Channel<CancellationElement> = Channel(Channel.BUFFERED)
) : EventIntervalTrackingContract<ENTITY>, EventTrackerContract<ENTITY> {


    override suspend fun startTracking(
        onResult: (result: Result<Unit>) -> Unit): Unit = coroutineScope {

        // Runs until the listener below cancels it; each pass waits delayIntervalMillis, whether
        // or not an entity was found.
        val job: Job = launch {
            while(isActive) {
                // A null entity skips saving and the callback for this pass only.
                provideEntityOrNull()?.let { source ->
                    val result: Result<Unit> = runCatching {
                        // A thrown exception becomes a failed Result handed to onResult instead of
                        // ending the loop.
                        saveEvent(source)
                    }
                    onResult(result)
                }
                delay(delayIntervalMillis)
            }
        }

        // The first CancellationElement received stops the tracking loop and this listener.
        launch {
            for (cancellationElement in channel) {
                job.cancel()
                cancel()
                break
            }
        }
    }

    override suspend fun stopTracking(onResult: (result: Result<Unit>) -> Unit) {

        // With the default buffered channel, send returns without waiting for the listener, so
        // success means only that the element was queued, not that tracking has stopped yet.
        val result = runCatching {
            channel.send(CancellationElement)
        }.also { r ->
            if(r.isSuccess) {
                xLog.d("${provideSourceOfEvent()} Successfully sent CancellationElement")
            }
            if(r.exceptionOrNull() != null) {
                xLog.d("${provideSourceOfEvent()} Failed to send CancellationElement")
            }
        }

        onResult(result)
    }

}
