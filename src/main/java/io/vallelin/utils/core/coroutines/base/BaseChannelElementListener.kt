/*
 * Drains the inherited channel, passing each wrapped payload to onElementReceived and stopping
 * when a cancellation marker arrives; cancelChannelScope sends that marker through the same
 * channel.
 */
package io.vallelin.utils.core.coroutines.base

import io.vallelin.utils.core.logging.javaLog
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

abstract class BaseChannelElementListener<ELEMENT>: BaseChannelSender<ChannelElement<*>>(), ElementListener<ELEMENT>, ChannelContract {
    override suspend fun cancelChannelScope() {
        try {
            this.sendElementSafely(CancellationElement)
        } catch (e: Throwable) {
            javaLog.d(e)
        }
    }

    override suspend fun listenToChannel() {
        coroutineScope {
            launch {
                for (element in this@BaseChannelElementListener.channel) {
                    when {
                        element is Element -> {
                            try {
                                @Suppress("UNCHECKED_CAST")
                                (element.element as? ELEMENT)?.let {
                                    onElementReceived(it)
                                }
                            } catch (e: Throwable) {
                                javaLog.d(e)
                            }
                        }
                        // Cancels the launched coroutine, so the loop stops and listenToChannel
                        // returns.
                        element == CancellationElement -> cancel()
                    }
                }
            }
        }
    }
}
