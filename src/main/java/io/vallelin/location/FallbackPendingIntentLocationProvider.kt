/*
 * Chooses one pending-intent location backend at construction and forwards both suspend calls to
 * it, so updates travel through the given PendingIntent instead of a callback. The companion
 * factory prefers the Play services fused provider, then the platform one, then a stub whose tasks
 * complete at once with null. The Play services default is evaluated before the provider default,
 * so it reaches the factory. Supplying xLocationProvider directly bypasses both flags.
 */
package io.vallelin.location

import android.app.PendingIntent
import android.content.Context

import androidx.annotation.Keep
import androidx.annotation.VisibleForTesting

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

import io.vallelin.location.base.XLocationRequest
import io.vallelin.location.base.XPendingIntentLocationProvider
import io.vallelin.location.gms.flp.FusedPendingIntentLocationProvider
import io.vallelin.location.native_.NativePendingIntentLocationProvider
import io.vallelin.location.utils.isGooglePlayServiceEnabled

/**
 * A Provider which delegates it's corresponding methods to the corresponding provider by using
 * the order of priority:
 *
 *  1. [FusedPendingIntentLocationProvider]
 *  2. [NativePendingIntentLocationProvider]
 *  3. [InactiveLocProvider] -> non-functional dummy which simply returns
 *  [Tasks.forResult]
 *
 */
@Keep
public class FallbackPendingIntentLocationProvider(
    context: Context,
    locationManagerEnabled: Boolean,
    isGmsAvailable: Boolean = context.isGooglePlayServiceEnabled(),
    val xLocationProvider: XPendingIntentLocationProvider<Void?> =
        provideXLocationProvider(
            context, isGmsAvailable, locationManagerEnabled
        )
) : XPendingIntentLocationProvider<Void?> {

    /**
     * Passes the same PendingIntent to the delegate fixed at construction; the backend choice is
     * never redone.
     */
    @Keep
    override suspend fun removeLocationUpdates(pendingIntent: PendingIntent): Task<Void?> =
        xLocationProvider.removeLocationUpdates(pendingIntent)

    /**
     * Forwards the request and intent unchanged. With the stub, nothing is registered and the
     * returned task is already successful.
     */
    @Keep
    override suspend fun requestLocationUpdates(
        xLocationRequest: XLocationRequest,
        pendingIntent: PendingIntent
    ): Task<Void?> = xLocationProvider.requestLocationUpdates(xLocationRequest, pendingIntent)

    /**
     * Fallback when neither backend is usable. Both calls return a finished, successful Task with
     * a null result and register nothing.
     */
    @VisibleForTesting
    class InactiveLocProvider : XPendingIntentLocationProvider<Void?> {

        @Keep
        override suspend fun removeLocationUpdates(pendingIntent: PendingIntent): Task<Void?> =
            Tasks.forResult(null)

        @Keep
        override suspend fun requestLocationUpdates(
            xLocationRequest: XLocationRequest,
            pendingIntent: PendingIntent
        ): Task<Void?> = Tasks.forResult(null)

    }

    companion object {

        /**
         * Same priority as the callback-based factory, but the providers are built from the
         * context alone. For example, isGmsAvailable true wins even with locationManagerEnabled
         * true, giving the fused provider.
         */
        fun provideXLocationProvider(
            context: Context,
            isGmsAvailable: Boolean,
            locationManagerEnabled: Boolean
        ): XPendingIntentLocationProvider<Void?> =
            if (isGmsAvailable) {
                FusedPendingIntentLocationProvider(context)
            } else if (locationManagerEnabled) {
                // Reached only when isGmsAvailable is false.
                NativePendingIntentLocationProvider(context)
            } else {
                // Both flags are false.
                InactiveLocProvider()
            }
    }

}
