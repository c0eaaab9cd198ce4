/*
 * Lets an implementer register its receiver on a Context with its own filter and unregister it
 * later. unregisterReceiver must follow a matching registerReceiver, or Android throws
 * IllegalArgumentException.
 */
package io.vallelin.location

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter

interface BroadcastReceiverHolderContract {

    val receiver: BroadcastReceiver
    val receiverIntentFilter: IntentFilter

    fun registerReceiver(context: Context) {
        context.registerReceiver(receiver, receiverIntentFilter)
    }

    fun unregisterReceiver(context: Context) {
        context.unregisterReceiver(receiver)
    }

}
