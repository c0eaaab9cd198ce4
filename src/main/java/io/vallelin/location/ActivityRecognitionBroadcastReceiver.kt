/*
 * Receives activity-recognition broadcasts and forwards each extracted result to its owning
 * channel, on a coroutine launched in that channel's parent context.
 */
package io.vallelin.location

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.google.android.gms.location.ActivityRecognitionResult

import java.lang.ref.WeakReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ActivityRecognitionBroadcastReceiver(channel: BaseActivityRecognitionChannel) : BroadcastReceiver() {

    /**
     * A weak reference keeps the receiver from holding the channel alive; once the channel is
     * collected, broadcasts are ignored.
     */
    private val channelRef: WeakReference<BaseActivityRecognitionChannel> = WeakReference(channel)

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null || intent == null) {
            return
        }

        channelRef.get()?.apply {
            if (ActivityRecognitionResult.hasResult(intent)) {
                // onReceive cannot suspend, so each broadcast starts its own coroutine to send the
                // result.
                CoroutineScope(parentContext).launch {
                    ActivityRecognitionResult.extractResult(intent)?.let { sendElementSafely(it) }
                }
            }
        }
    }
}
