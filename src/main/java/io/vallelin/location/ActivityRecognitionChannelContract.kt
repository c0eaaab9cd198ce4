/*
 * Declares what an activity-recognition channel exposes: its coroutine context, broadcast
 * PendingIntent, detection interval and client, plus suspend start and stop calls that report
 * through onSuccess and onError callbacks.
 */
package io.vallelin.location

import android.app.PendingIntent

import com.google.android.gms.location.ActivityRecognitionClient

import io.vallelin.utils.core.time.Duration

import kotlin.coroutines.CoroutineContext

internal interface ActivityRecognitionChannelContract {

    val parentContext: CoroutineContext

    val pendingIntent: PendingIntent

    val detectionInterval: Duration

    val activityRecognitionClient: ActivityRecognitionClient

    suspend fun startActivityRecognitionUpdates(
            onSuccess: suspend () -> Unit,
            onError: suspend (Throwable) -> Unit)

    suspend fun stopActivityRecognitionUpdates(
            onSuccess: suspend () -> Unit,
            onError: suspend (Throwable) -> Unit)
}
