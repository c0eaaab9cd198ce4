/*
 * Sealed base for values carried through the listener's channel.
 */
package io.vallelin.utils.core.coroutines.base

sealed class ChannelElement<T>
