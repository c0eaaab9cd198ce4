/*
 * Declares a single suspending finish operation for implementing components.
 */
package io.vallelin.utils.core.coroutines.base

interface FinishContract {
    suspend fun finish()
}
