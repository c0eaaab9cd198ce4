/*
 * Abstracts a geocoder that may be absent and maps coordinates to an optional address.
 */
package io.vallelin.consent.network

import io.vallelin.utils.core.geocoding.GeocoderAddress

interface GeocoderContract {

    fun isGeocoderPresent(): Boolean

    fun fromLocation(latitude: Double, longitude: Double): GeocoderAddress?

}
