/*
 * Holds a location fix whose coordinates, time and provider are required, while every other
 * reading is nullable and null means absent. The secondary constructor fills it from a platform
 * location, copying an optional reading only where the platform reports one, and the has* methods
 * test for null. Equality, hashing and toString use only the four required values.
 */
package io.vallelin.utils.android.location

import android.os.Build
import androidx.annotation.RequiresApi
import io.vallelin.utils.android.is17AndAbove
import io.vallelin.utils.android.is26AndAbove
import io.vallelin.utils.core.location.LocationContract
import android.location.Location as AndroidLocation

data class Location(
        override var latitude: Double,
        override var longitude: Double,
        override var time: Long,
        override var provider: String
): LocationContract {

    override var accuracy: Float? = null

    override var altitude: Double? = null

    override var bearing: Float? = null

    @RequiresApi(Build.VERSION_CODES.O)
    override var bearingAccuracyDegrees: Float? = null

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    override var elapsedRealtimeNanos: Long? = null

    override var speed: Float? = null

    @RequiresApi(Build.VERSION_CODES.O)
    override var speedAccuracyMetersPerSecond: Float? = null

    @RequiresApi(Build.VERSION_CODES.O)
    override var verticalAccuracyMeters: Float? = null

    /**
     * [AndroidLocation]
     *
     * Gets a [Location] instance from an [AndroidLocation].
     *
     * @param androidLocation
     */
    constructor(androidLocation: AndroidLocation): this(
            androidLocation.latitude,
            androidLocation.longitude,
            androidLocation.time,
            androidLocation.provider!!
    ) {
        // The provider!! above throws NullPointerException when the platform location has no
        // provider, before any optional reading is copied.
        if (androidLocation.hasAccuracy()) {
            accuracy = androidLocation.accuracy
        }
        if (androidLocation.hasAltitude()) {
            altitude = androidLocation.altitude
        }
        if (androidLocation.hasBearing()) {
            bearing = androidLocation.bearing
        }
        if (androidLocation.hasSpeed()) {
            speed = androidLocation.speed
        }
        // These three readings are copied only when is26AndAbove() passes, matching their API O
        // annotations, and each one still only when the platform reports it.
        if (is26AndAbove()) {
            if (androidLocation.hasBearingAccuracy()) {
                bearingAccuracyDegrees = androidLocation.bearingAccuracyDegrees
            }
            if (androidLocation.hasSpeedAccuracy()) {
                speedAccuracyMetersPerSecond = androidLocation.speedAccuracyMetersPerSecond
            }
            if (androidLocation.hasVerticalAccuracy()) {
                verticalAccuracyMeters = androidLocation.verticalAccuracyMeters
            }
        }
        // Unlike the other readings, this one is copied without a presence check, so
        // hasElapsedRealtimeNanos() is true for any instance built here whenever is17AndAbove()
        // passes.
        if (is17AndAbove()) {
            elapsedRealtimeNanos = androidLocation.elapsedRealtimeNanos
        }
    }

    // ext

    override fun hasAccuracy(): Boolean
            = has(accuracy)

    override fun hasAltitude(): Boolean
            = has(altitude)

    override fun hasBearing(): Boolean
            = has(bearing)

    override fun hasBearingAccuracy(): Boolean
            = has(bearingAccuracyDegrees)

    override fun hasElapsedRealtimeNanos(): Boolean
            = has(elapsedRealtimeNanos)

    override fun hasSpeed(): Boolean
            = has(speed)

    override fun hasSpeedAccuracy(): Boolean
            = has(speedAccuracyMetersPerSecond)

    override fun hasVerticalAccuracy(): Boolean
            = has(verticalAccuracyMeters)

    /**
     * A reading counts as present exactly when it is non-null, even if its value is zero.
     */
    private fun has(field: Any?): Boolean
            = field != null

    /**
     * Optional readings such as accuracy or speed are ignored, so two fixes with the same
     * coordinates, time and provider are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Location) return false

        // compareTo is used instead of == so that two NaN coordinates compare equal and 0.0
        // differs from -0.0, which keeps equals consistent with Double.hashCode below.
        if (latitude.compareTo(other.latitude) != 0) return false
        if (longitude.compareTo(other.longitude) != 0) return false
        if (time != other.time) return false
        if (provider != other.provider) return false

        return true
    }

    override fun hashCode(): Int {
        var result = latitude.hashCode()
        result = 31 * result + longitude.hashCode()
        result = 31 * result + time.hashCode()
        result = 31 * result + provider.hashCode()
        return result
    }

    override fun toString(): String {
        return "Location(" +
                "latitude=$latitude, " +
                "longitude=$longitude, " +
                "time=$time, " +
                "provider=$provider)"
    }
}
