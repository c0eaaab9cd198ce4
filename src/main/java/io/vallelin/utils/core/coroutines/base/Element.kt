package io.vallelin.utils.core.coroutines.base

/**
 * A channel message that carries one value.
 */
open class Element<T>(val element: T) : ChannelElement<T>()
