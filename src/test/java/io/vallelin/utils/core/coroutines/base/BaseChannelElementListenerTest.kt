/*
 * Checks that BaseChannelElementListener hands queued elements to onElementReceived in send order
 * and that listenToChannel returns once the channel scope is cancelled.
 */
package io.vallelin.utils.core.coroutines.base

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test

class BaseChannelElementListenerTest {

    @Test
    fun deliversQueuedElementsInOrderThenStopsOnCancellation() = runBlocking {
        val received = mutableListOf<Int>()
        val listener = object : BaseChannelElementListener<Int>() {
            override val channel: Channel<ChannelElement<*>> = Channel(Channel.BUFFERED)
            override suspend fun onElementReceived(element: Int) {
                received.add(element)
            }
        }
        listener.sendElementSafely(Element(1), Element(2))
        // Cancelling before listening still delivers both buffered elements; withTimeout fails the
        // test after 5 s if listenToChannel never returns.
        listener.cancelChannelScope()
        withTimeout(5_000) { listener.listenToChannel() }
        assertEquals(listOf(1, 2), received)
    }
}
