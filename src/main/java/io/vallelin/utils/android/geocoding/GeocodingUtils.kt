/*
 * Converts a platform Address into a GeocoderAddress by copying its name, administrative areas,
 * street parts, postal code, country and coordinates in order.
 */
package io.vallelin.utils.android.geocoding

import android.location.Address
import io.vallelin.utils.core.geocoding.GeocoderAddress

fun Address.toGeocoderAddress(): GeocoderAddress {
    return GeocoderAddress(
            featureName,
            adminArea,
            subAdminArea,
            locality,
            subLocality,
            thoroughfare,
            subThoroughfare,
            postalCode,
            countryCode,
            countryName,
            latitude,
            longitude
    )
}
