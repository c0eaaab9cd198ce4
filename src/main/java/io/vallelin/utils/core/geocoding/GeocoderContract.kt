package io.vallelin.utils.core.geocoding

import java.io.IOException

/**
 * Check isPresent before a lookup. fromLocation may return null or throw IOException.
 */
interface GeocoderContract {

    /**
     * Is the [android.location.Geocoder.getFromLocation] operation implemented?
     *
     * @see [android.location.Geocoder.isPresent]
     */
    fun isPresent(): Boolean

    /**
     * Gets a "parceled" (using our own classes, not Android's) address if present.
     *
     * @see [fromLocation]
     */
    @Throws(IOException::class)
    fun fromLocation(latitude: Double, longitude: Double): GeocoderAddress?
}
