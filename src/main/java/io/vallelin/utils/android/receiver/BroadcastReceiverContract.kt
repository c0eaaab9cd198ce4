/*
 * Contract for a receiver that turns broadcast intents into typed elements. Implementers supply
 * the receiver, filter, conversion and handling, while the default methods register and unregister
 * it.
 */
package io.vallelin.utils.android.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

interface BroadcastReceiverContract<CHANNEL_ELEMENT> {

    val broadcastReceiver: BroadcastReceiver

    val intentFilter: IntentFilter

    /**
     * A null context makes this a silent no-op.
     */
    suspend fun registerReceiver(context: Context?) {
        context?.registerReceiver(broadcastReceiver,
            intentFilter)
    }

    suspend fun unregisterReceiver(context: Context?) {
        context?.unregisterReceiver(broadcastReceiver)
    }

    fun convertOrNull(intent: Intent?): CHANNEL_ELEMENT?

    suspend fun handleIntent(intent: Intent?)
}
