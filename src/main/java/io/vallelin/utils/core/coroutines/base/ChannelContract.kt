/*
 * Lets callers start listening to a channel and later stop it.
 */
package io.vallelin.utils.core.coroutines.base

interface ChannelContract {
    suspend fun listenToChannel()
    suspend fun cancelChannelScope()
}
