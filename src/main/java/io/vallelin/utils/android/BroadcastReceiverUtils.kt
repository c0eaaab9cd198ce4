/*
 * Runs a suspend block from a BroadcastReceiver in a coroutine scope, GlobalScope by default;
 * goAsync also keeps the broadcast pending until the block ends.
 */
package io.vallelin.utils.android

import android.content.BroadcastReceiver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

fun BroadcastReceiver.doAsyncWork(coroutineScope: CoroutineScope = GlobalScope,
                                  block: suspend () -> Unit
) {
    coroutineScope.launch {
        block()
    }
}

fun BroadcastReceiver.goAsync(coroutineScope: CoroutineScope = GlobalScope,
                              block: suspend () -> Unit
) {
    // This must be called inside onReceive. finish() runs whether block returns or throws.
    goAsync().apply {
        coroutineScope.launch {
            try {
                block()
            } finally {
                finish()
            }
        }
    }
}
