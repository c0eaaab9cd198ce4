package io.vallelin.utils.core.location

/**
 * A location fix; the optional readings are null when the source did not report them.
 */
interface LocationContract {
    var latitude: Double
    var longitude: Double
    var time: Long
    var provider: String

    var accuracy: Float?
    var altitude: Double?
    var bearing: Float?
    var bearingAccuracyDegrees: Float?
    var elapsedRealtimeNanos: Long?
    var speed: Float?
    var speedAccuracyMetersPerSecond: Float?
    var verticalAccuracyMeters: Float?

    fun hasAccuracy(): Boolean
    fun hasAltitude(): Boolean
    fun hasBearing(): Boolean
    fun hasBearingAccuracy(): Boolean
    fun hasElapsedRealtimeNanos(): Boolean
    fun hasSpeed(): Boolean
    fun hasSpeedAccuracy(): Boolean
    fun hasVerticalAccuracy(): Boolean
}
