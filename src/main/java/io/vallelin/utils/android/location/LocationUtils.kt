@file:JvmName("LocationUtils")

package io.vallelin.utils.android.location

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationManager
import androidx.annotation.RequiresPermission
import io.vallelin.utils.android.is17AndAbove
import io.vallelin.utils.android.is26AndAbove
import io.vallelin.common.utils.locationPermissionGranted
import java.util.concurrent.TimeUnit

fun Location.accuracyOrDefault(defaultValue: Float) =
        accuracyOrNull() ?: defaultValue

fun Location.accuracyOrNull() =
        if (hasAccuracy()) accuracy else null

fun Location.altitudeOrDefault(defaultValue: Double) =
        altitudeOrNull() ?: defaultValue

fun Location.altitudeOrNull() =
        if (hasAltitude()) altitude else null

fun Location.bearingAccuracyDegreesOrDefault(defaultValue: Float) =
        bearingAccuracyDegreesOrNull() ?: defaultValue

/**
 * The API 26 check must come first because hasBearingAccuracy and bearingAccuracyDegrees exist
 * only from API 26.
 */
fun Location.bearingAccuracyDegreesOrNull() =
        if (is26AndAbove() && hasBearingAccuracy()) bearingAccuracyDegrees else null

fun Location.bearingOrDefault(defaultValue: Float) =
        bearingOrNull() ?: defaultValue

fun Location.bearingOrNull() =
        if (hasBearing()) bearing else null

fun Location.elapsedRealtimeNanosOrDefault(defaultValue: Long) =
        elapsedRealtimeNanosOrNull() ?: defaultValue

/**
 * This value has no has-flag, so only the API level decides whether it is returned.
 */
fun Location.elapsedRealtimeNanosOrNull() =
        if (is17AndAbove()) elapsedRealtimeNanos else null

fun Location.speedAccuracyMetersPerSecondOrDefault(defaultValue: Float) =
        speedAccuracyMetersPerSecondOrNull() ?: defaultValue

fun Location.speedAccuracyMetersPerSecondOrNull() =
        if (is26AndAbove() && hasSpeedAccuracy()) speedAccuracyMetersPerSecond else null

fun Location.speedOrDefault(defaultValue: Float) =
        speedOrNull() ?: defaultValue

fun Location.speedOrNull() =
        if (hasSpeed()) speed else null

fun Location.verticalAccuracyMetersOrDefault(defaultValue: Float) =
        verticalAccuracyMetersOrNull() ?: defaultValue

fun Location.verticalAccuracyMetersOrNull() =
        if (is26AndAbove() && hasVerticalAccuracy()) verticalAccuracyMeters else null

val FUSED_PROVIDER = "fused"

fun provideLocationManager(context: Context) =
        context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?

/**
 * Returns the most accurate last known location among all providers (plus the fused one)
 * that is newer than [maxAge] in [timeUnit], or null without permission or location manager.
 */
@RequiresPermission(anyOf = [Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION])
@SuppressLint("MissingPermission")
@JvmOverloads
fun getLastKnownLocationOfAnyProviders(
        context: Context,
        maxAge: Long = 1,
        timeUnit: TimeUnit = TimeUnit.HOURS,

        locationManager: LocationManager? = provideLocationManager(context),
        currentTime: Long = System.currentTimeMillis()
): Location? {

    // The SuppressLint relies on this permission check. Without permission or a location manager
    // the result is null.
    return if (context.locationPermissionGranted() && locationManager != null) {
        // Fused is appended because allProviders may not list it, and providers with no fix drop
        // out. With the defaults the cutoff is currentTime minus 3,600,000 ms, and a fix exactly
        // at the cutoff is excluded. minByOrNull keeps the smallest accuracy radius, and an empty list
        // yields null.
        locationManager.allProviders
                .plus(FUSED_PROVIDER)
                .mapNotNull(locationManager::getLastKnownLocation)
                .filter { it.time > (currentTime - timeUnit.toMillis(maxAge)) }
                .minByOrNull { it.accuracyOrDefault(Float.MAX_VALUE) }
    } else null
}
