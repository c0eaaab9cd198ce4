package io.vallelin.utils.android.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

/**
 * CHANNEL_ELEMENT is the type convertOrNull builds from a received intent.
 */
interface BroadcastReceiverContract<CHANNEL_ELEMENT> {

    /**
     * Must return the same instance on every call, or unregistering fails to find the registered
     * receiver.
     */
    fun getBroadcastReceiver(): BroadcastReceiver

    fun getIntentFilter(): IntentFilter

    /**
     * Does nothing when context is null.
     */
    suspend fun registerReceiver(context: Context?) {
        context?.registerReceiver(getBroadcastReceiver(),
            getIntentFilter())
    }

    suspend fun unregisterReceiver(context: Context?) {
        context?.unregisterReceiver(getBroadcastReceiver())
    }

    fun convertOrNull(intent: Intent?): CHANNEL_ELEMENT?

    suspend fun handleIntent(intent: Intent?)
}
