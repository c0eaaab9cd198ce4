package io.vallelin.locs.initialize.debug

import io.vallelin.utils.core.geocoding.GeocoderAddress

/**
 * A location to use for consent instead of the device's, with the address that it stands for.
 */
data class DebugCoordinates(
    val latitude: Double,
    val longitude: Double,
    val countryCode: String? = null,
    val adminArea: String? = null
) {
    fun toCoordinatePair(): Pair<Double, Double> = latitude to longitude

    fun toGeocoderAddress(): GeocoderAddress = GeocoderAddress(adminArea = adminArea, countryCode = countryCode)
}
