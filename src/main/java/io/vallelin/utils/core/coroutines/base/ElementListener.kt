/*
 * Suspending callback that receives elements delivered by a channel listener.
 */
package io.vallelin.utils.core.coroutines.base

interface ElementListener<ELEMENT> {
    suspend fun onElementReceived(element: ELEMENT)
}
