/*
 * Decides, on receiving a broadcast, whether to start XDK initialization. A package-replaced
 * action always qualifies. Power connected or disconnected actions qualify only when the fetched
 * config's flag allows it. Every other action is ignored. onReceive drops a null context, intent
 * or action before handing the check to a background task.
 */
package io.vallelin.locs.xdk.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.support.annotation.VisibleForTesting

import io.vallelin.common.utils.MainConfigFetch
import io.vallelin.locs.xdk.initialize.AndroidXDK

import org.jetbrains.anko.doAsync

class InitializeReceiver : BroadcastReceiver() {

    companion object {
        val POWER_ACTIONS = listOf(Intent.ACTION_POWER_CONNECTED,
                Intent.ACTION_POWER_DISCONNECTED)
    }

    // Power actions only trigger init when the fetched config allows it
    @VisibleForTesting
    fun isPwrInitAllowed(context: Context,
                         intentAction: String): Boolean =
            if (POWER_ACTIONS.contains(intentAction)) {
                MainConfigFetch.getConfig(context).android.isInitializeOnPwrConn
            } else false

    override fun onReceive(context: Context?,
                           intent: Intent?) {
        if (context != null) {
            if (intent != null && intent.action != null) {
                // shouldInitialize, and with it the config fetch and initialization, runs in
                // doAsync rather than on the thread calling onReceive.
                doAsync { if (shouldInitialize(
                                context,
                                intent.action!!)) { AndroidXDK.initializeIfEnabled(context) } }
            }
        }
    }

    @VisibleForTesting
    fun shouldInitialize(context: Context,
                         intentAction: String) =
        intentAction == Intent.ACTION_MY_PACKAGE_REPLACED ||
                this.isPwrInitAllowed(context, intentAction)
}
