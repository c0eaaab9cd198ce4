/*
 * Bridges Google Play Services activity recognition updates into a coroutine Channel of
 * ActivityRecognitionResult. Updates are requested against a broadcast PendingIntent whose action
 * comes from receiverConfig, and a receiver registered for that same action delivers the results.
 * The request and removal Tasks are supplied to the BaseTaskChannel base, and the start and stop
 * methods drive its startTask and finishTask. The receiver is registered before updates are
 * requested and unregistered before they are removed.
 */
package io.vallelin.location

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.annotation.RequiresPermission
import androidx.annotation.VisibleForTesting

import com.google.android.gms.location.ActivityRecognitionClient
import com.google.android.gms.location.ActivityRecognitionResult
import com.google.android.gms.tasks.Task

import io.vallelin.utils.core.time.Duration

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.channels.Channel

/**
 * Permission that the request and removal calls below are annotated with.
 */
const val ACTIVITY_RECOGNITION_PERMISSION_BELOW_ANDROID_10 = "com.google.android.gms.permission.ACTIVITY_RECOGNITION"

@SuppressLint("RestrictedApi")
@Suppress("MemberVisibilityCanBePrivate")
internal abstract class BaseActivityRecognitionChannel(
        override val parentContext: CoroutineContext,
        taskTimeout: Duration,
        override val detectionInterval: Duration,
        override val activityRecognitionClient: ActivityRecognitionClient,
        val receiverConfig: BroadcastReceiverConfig,
        override val channel: Channel<ActivityRecognitionResult> = Channel(Channel.BUFFERED)

) : BaseTaskChannel<Void, ActivityRecognitionResult>(taskTimeout),
        ActivityRecognitionChannelContract,
        BroadcastReceiverHolderContract {

    /**
     * Lazy, so the request and the removal use the same PendingIntent and the removal matches the
     * earlier request.
     */
    override val pendingIntent: PendingIntent by lazy {
        PendingIntent.getBroadcast(
                activityRecognitionClient.applicationContext,
                receiverConfig.requestCode,
                Intent(actionString),
                receiverConfig.flags)
    }

    override val receiver: BroadcastReceiver by lazy {
        ActivityRecognitionBroadcastReceiver(this)
    }

    /**
     * Uses the same action as the PendingIntent, so the registered receiver gets the broadcasts
     * that intent sends.
     */
    override val receiverIntentFilter: IntentFilter = IntentFilter(actionString)

    @get:VisibleForTesting
    val actionString: String
        get() = receiverConfig.action


    @RequiresPermission(ACTIVITY_RECOGNITION_PERMISSION_BELOW_ANDROID_10)
    override suspend fun provideRemovalTask(): Task<Void> {
        return activityRecognitionClient.removeActivityUpdates(pendingIntent)
    }

    @RequiresPermission(ACTIVITY_RECOGNITION_PERMISSION_BELOW_ANDROID_10)
    override suspend fun provideRequestTask(): Task<Void> {
        // The interval is converted to milliseconds, so a Duration of 30 seconds is passed as
        // 30000.
        return activityRecognitionClient.requestActivityUpdates(detectionInterval.timeUnit
                .toMillis(detectionInterval.duration), pendingIntent)
    }

    override suspend fun startActivityRecognitionUpdates(
            onSuccess: suspend () -> Unit,
            onError: suspend (Throwable) -> Unit
    ) {
        // The receiver is registered before the request so that no early result is missed.
        registerReceiver(activityRecognitionClient.applicationContext)
        startTask(onSuccess) { error ->
            unregisterReceiver(activityRecognitionClient.applicationContext)
            onError(error)
        }
    }

    override suspend fun stopActivityRecognitionUpdates(
            onSuccess: suspend () -> Unit,
            onError: suspend (Throwable) -> Unit
    ) {
        // The receiver is unregistered before the removal task runs.
        unregisterReceiver(activityRecognitionClient.applicationContext)
        finishTask(onSuccess, onError)
    }
}
