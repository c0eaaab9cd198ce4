/*
 * Declares a single suspending start operation for implementing components.
 */
package io.vallelin.utils.core.coroutines.base

interface StartContract {
    suspend fun start()
}
