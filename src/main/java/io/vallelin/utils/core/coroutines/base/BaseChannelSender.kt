package io.vallelin.utils.core.coroutines.base

import io.vallelin.utils.core.logging.javaLog
import java.util.concurrent.CancellationException

/**
 * Sends elements into [channel]. A send interrupted by cancellation goes to
 * [onCancellationException] instead of being thrown.
 */
abstract class BaseChannelSender<in ELEMENT> : ChannelSenderContract<@UnsafeVariance ELEMENT> {

    override suspend fun sendElementSafely(vararg element: ELEMENT) {
        try {
            for (e in element) {
                channel.send(e)
            }
        } catch (cancellationException: CancellationException) {
            onCancellationException(cancellationException)
        }
    }

    override suspend fun onCancellationException(cancellationException: CancellationException) {
        javaLog.d(cancellationException)
    }
}
