@file:JvmName("ReceiverHelper")

package io.vallelin.common.utils

import android.content.Context
import android.content.Intent

/**
 * Broadcast identifier key helper.  This app identifier key helper defends
 * against the unlikely but possible situation, where a broadcast may be received
 * from another app that has been installed on a device.
 *
 * @receiver [Context]
 * @param intent [Intent]
 * @param aidKey [String]
 * @return [Boolean]
 */
internal fun Context.isFromSameApp(intent: Intent, aidKey: String): Boolean = when {
    // A broadcast without an action is rejected; otherwise the aidKey extra must equal this app's
    // package name, so a missing extra fails.
    intent.action == null -> false
    intent.getStringExtra(aidKey) == packageName -> true
    else -> false
}
