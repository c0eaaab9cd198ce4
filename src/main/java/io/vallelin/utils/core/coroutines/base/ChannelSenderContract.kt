/*
 * Exposes a channel, a method that sends any number of elements, and a hook that receives
 * cancellation exceptions.
 */
package io.vallelin.utils.core.coroutines.base

import java.util.concurrent.CancellationException

import kotlinx.coroutines.channels.Channel

interface ChannelSenderContract<ELEMENT>  {
    suspend fun sendElementSafely(vararg element: ELEMENT)
    suspend fun onCancellationException(cancellationException: CancellationException)
    val channel: Channel<ELEMENT>
}
