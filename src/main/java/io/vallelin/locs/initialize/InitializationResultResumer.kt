/*
 * Turns a cancellable continuation into a callback, so callback-based initialization can resume a
 * suspended caller with its InitializationResult.
 */
package io.vallelin.locs.initialize

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class InitializationResultResumer(
    private val continuation: CancellableContinuation<InitializationResult>
) : (InitializationResult) -> Unit {

    override fun invoke(it: InitializationResult) {
        continuation.resume(it)
    }
}
