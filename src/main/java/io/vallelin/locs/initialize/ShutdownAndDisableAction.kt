/*
 * Runs the synchronous shutdown-and-disable as a no-argument action. If it throws, the exception
 * is swallowed and the callback receives FAILED, so a caller waiting on the callback still gets a
 * status.
 */
package io.vallelin.locs.initialize

import android.content.Context
import io.vallelin.locs.work.workers.init.ShutdownCallback

internal class ShutdownAndDisableAction(
    private val context: Context,
    private val callback: ShutdownCallback
) : () -> Unit {

    override fun invoke() {
        runCatching {
            AndroidValleLinImpl.shutdownAndDisableSync(context, callback)
        }.apply {
            if (isFailure) {
                callback.onShutdown(ShutdownCallback.Status.FAILED)
            }
        }
    }
}
