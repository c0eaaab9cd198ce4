/*
 * Read-only, nullable address parts plus latitude and longitude, implemented by GeocoderAddress
 * with JSON field names.
 */
package io.vallelin.utils.core.geocoding

interface AddressContract {
    val featureName: String?
    val adminArea: String?
    val subAdminArea: String?
    val locality: String?
    val subLocality: String?
    val thoroughfare: String?
    val subThoroughfare: String?
    val postalCode: String?
    val countryCode: String?
    val countryName: String?
    val latitude: Double?
    val longitude: Double?
}
