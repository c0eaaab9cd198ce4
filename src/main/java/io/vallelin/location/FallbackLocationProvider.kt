/*
 * Picks one location backend when constructed and forwards each location call to it. Unless a
 * provider is passed in, the companion factory makes the choice: the Play services fused provider
 * first, then the platform provider, then a no-op stub whose tasks finish at once with null.
 * Kotlin evaluates defaults in order, so the Play services check is computed first and reaches the
 * factory. Passing xLocationProvider directly makes both flags irrelevant. The callback and
 * coroutine scope reported here are the ones given to this class, not the delegate's.
 */
package io.vallelin.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.os.Looper

import androidx.annotation.Keep
import androidx.annotation.VisibleForTesting

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

import io.vallelin.location.base.XLocationAvailability
import io.vallelin.location.base.XLocationCallback
import io.vallelin.location.base.XLocationProvider
import io.vallelin.location.base.XLocationRequest
import io.vallelin.location.base.XLocationResult
import io.vallelin.location.gms.flp.FusedLocationProvider
import io.vallelin.location.native_.NativeLocationProvider
import io.vallelin.location.utils.isGooglePlayServiceEnabled

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope

/**
 * A Provider which delegates it's corresponding methods to the corresponding provider by using
 * the order of priority:
 *
 *  1. [FusedLocationProvider]
 *  2. [NativeLocationProvider]
 *  3. [InactiveLocProvider] -> non-functional dummy which simply returns
 *  [Tasks.forResult]
 *
 * @param [xLocationCallback] [XLocationCallback] for receiving updates.
 * @param [coroutineScope] The [CoroutineScope] that this [XLocationProvider] operates within.
 * */
@Keep
public class FallbackLocationProvider(
    context: Context,
    locationManagerEnabled: Boolean,
    private val xLocationCallback: XLocationCallback,
    isGmsAvailable: Boolean = context.isGooglePlayServiceEnabled(),
    val xLocationProvider: XLocationProvider<Void?> =
        provideXLocationProvider(
            context, xLocationCallback, isGmsAvailable, locationManagerEnabled
        ),
    private val coroutineScope: CoroutineScope = GlobalScope

) : XLocationProvider<Void?> {

    /** @property coroutineScope The [CoroutineScope] that this [XLocationProvider] operates within. */
    @Keep
    override fun getCoroutineScope(): CoroutineScope = coroutineScope

    /**
     * Lint's permission warning is silenced and no check is made before delegating; the call
     * reaches the chosen provider unchanged.
     */
    @Keep
    @SuppressLint("MissingPermission")
    override fun getLastKnownLocation(): Task<Location> =
        xLocationProvider.getLastKnownLocation()

    /** @property xLocationCallback [XLocationCallback] for receiving [XLocationProvider] updates. */
    @Keep
    override fun getXLocationCallback(): XLocationCallback = xLocationCallback

    /**
     * Goes to the delegate fixed at construction; the choice is never re-evaluated, so this
     * instance ignores Play services or the location manager becoming available later.
     */
    @Keep
    override fun removeLocationUpdates(): Task<Void?> =
        xLocationProvider.removeLocationUpdates()

    /**
     * The request and looper go to the delegate as given; with the stub delegate the task is
     * already complete and no updates ever arrive.
     */
    @Keep
    @SuppressLint("MissingPermission")
    override fun requestLocationUpdates(
        xLocationRequest: XLocationRequest, looper: Looper
    ): Task<Void?> = xLocationProvider.requestLocationUpdates(xLocationRequest, looper)

    /**
     * Fallback used when neither backend is available. Every Task it returns is already successful
     * with a null result, and its default callback ignores both events.
     */
    @VisibleForTesting
    @SuppressWarnings("PropertyName")
    class InactiveLocProvider(

        private val xLocationCallback: XLocationCallback = object : XLocationCallback {

            // Availability changes are dropped.
            override suspend fun onLocationAvailability(
                locationAvailability: XLocationAvailability
            ) = Unit

            // Location results are dropped the same way.
            override suspend fun onLocationResult(result: XLocationResult) = Unit
        },
        private val coroutineScope: CoroutineScope = GlobalScope

    ) : XLocationProvider<Void?> {

        // Returns the scope passed in, GlobalScope by default.
        @Keep
        override fun getCoroutineScope(): CoroutineScope = coroutineScope

        // Callers get a completed task with a null result rather than a failure, so the location
        // must be null-checked.
        @Keep
        @SuppressLint("MissingPermission")
        override fun getLastKnownLocation(): Task<Location> = Tasks.forResult(null)

        @Keep
        override fun getXLocationCallback(): XLocationCallback = xLocationCallback

        // Completes immediately, even if updates were never requested.
        @Keep
        override fun removeLocationUpdates(): Task<Void?> = Tasks.forResult(null)

        @Keep
        @SuppressLint("MissingPermission")
        override fun requestLocationUpdates(
            xLocationRequest: XLocationRequest, looper: Looper
        ): Task<Void?> = Tasks.forResult(null)

    }

    @SuppressWarnings("PropertyName")
    companion object {

        /**
         * Chooses the delegate in priority order, and the first true flag wins. For example,
         * isGmsAvailable false with locationManagerEnabled true yields NativeLocationProvider, and
         * both false yields InactiveLocProvider.
         */
        fun provideXLocationProvider(
            context: Context,
            xLocationCallback: XLocationCallback,
            isGmsAvailable: Boolean,
            locationManagerEnabled: Boolean
        ): XLocationProvider<Void?> {
            return when {
                // Play services takes precedence even when locationManagerEnabled is also true.
                isGmsAvailable -> FusedLocationProvider(context, xLocationCallback)
                // Reached only without Play services. If this flag is false too, the stub below is
                // built with its own no-op callback, not xLocationCallback.
                locationManagerEnabled -> NativeLocationProvider(context, xLocationCallback)
                else -> InactiveLocProvider()
            }
        }
    }

}
