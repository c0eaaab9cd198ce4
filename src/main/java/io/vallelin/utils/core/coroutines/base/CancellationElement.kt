package io.vallelin.utils.core.coroutines.base

/**
 * The channel message that ends a listener's read loop.
 */
object CancellationElement : ChannelElement<Nothing>()
