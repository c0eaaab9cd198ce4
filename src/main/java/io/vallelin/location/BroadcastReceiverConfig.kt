/*
 * Holds the request code, flags and action for a PendingIntent, with flags defaulting to
 * FLAG_CANCEL_CURRENT.
 */
package io.vallelin.location

import android.app.PendingIntent

data class BroadcastReceiverConfig(
        val requestCode: Int,
        val flags: Int = PendingIntent.FLAG_CANCEL_CURRENT,
        val action: String)
