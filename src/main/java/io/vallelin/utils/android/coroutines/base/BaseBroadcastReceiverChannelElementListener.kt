/*
 * Feeds Android broadcasts into a coroutine channel listener. Each received Intent is handled on
 * its own coroutine, passed through convertOrNull, and given to sendElementSafely when the result
 * is non-null. start registers the receiver on the application context and then calls
 * listenToChannel. finish unregisters it and then calls cancelChannelScope.
 */
package io.vallelin.utils.android.coroutines.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import io.vallelin.utils.android.receiver.BroadcastReceiverContract
import io.vallelin.utils.core.coroutines.base.BaseChannelElementListener
import io.vallelin.utils.core.coroutines.base.ChannelElement
import io.vallelin.utils.core.coroutines.base.StartFinishContract
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * appContext defaults to the application context, and the same instance is used both to register
 * and to unregister.
 */
abstract class BaseBroadcastReceiverChannelElementListener<ELEMENT>(
    context: Context,
    val broadcastReceiverScope: CoroutineScope = GlobalScope,
    val appContext: Context     = context.applicationContext
) : BaseChannelElementListener<ELEMENT>(), BroadcastReceiverContract<ChannelElement<ELEMENT>>, StartFinishContract {

    override val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // onReceive returns at once. By default the coroutine runs in GlobalScope, so
            // cancelling the channel scope does not stop it.
            broadcastReceiverScope.launch { handleIntent(intent) }
        }
    }

    override suspend fun finish() {
        // Unregistering first stops new broadcasts from launching handlers while the channel scope
        // is being cancelled.
        unregisterReceiver(appContext)
        cancelChannelScope()
    }

    override suspend fun handleIntent(intent: Intent?) {
        // When convertOrNull yields null, the broadcast is dropped and nothing is sent.
        convertOrNull(intent)?.let { sendElementSafely(it) }
    }

    override suspend fun start() {
        registerReceiver(appContext)
        listenToChannel()
    }
}
