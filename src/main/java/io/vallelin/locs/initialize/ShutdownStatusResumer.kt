/*
 * Turns a cancellable continuation into a shutdown callback, resuming the suspended caller with
 * the reported ShutdownCallback.Status.
 */
package io.vallelin.locs.initialize

import io.vallelin.locs.work.workers.init.ShutdownCallback
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class ShutdownStatusResumer(
    private val cancellableContinuation: CancellableContinuation<ShutdownCallback.Status>
) : (ShutdownCallback.Status) -> Unit {

    override fun invoke(it: ShutdownCallback.Status) {
        cancellableContinuation.resume(it)
    }
}
