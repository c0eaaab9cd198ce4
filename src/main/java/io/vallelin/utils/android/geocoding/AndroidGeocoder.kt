/*
 * Adapts the platform Geocoder to GeocoderContract: reverse geocoding returns the first matching
 * address as a GeocoderAddress, or null when no geocoder service is present or nothing matches.
 */
package io.vallelin.utils.android.geocoding

import android.content.Context
import android.location.Geocoder
import io.vallelin.utils.core.geocoding.GeocoderAddress
import io.vallelin.utils.core.geocoding.GeocoderContract
import java.io.IOException

@Suppress("DEPRECATION")
class AndroidGeocoder(
        context: Context,
        val appContext: Context = context.applicationContext
): GeocoderContract {

    /**
     * Built once, on first access, and stays null if no geocoder was present at that moment.
     */
    val geoCoder: Geocoder? by lazy {
        return@lazy if (isPresent()) {
            Geocoder(appContext)
        } else {
            null
        }
    }

    final override fun isPresent(): Boolean {
        return Geocoder.isPresent()
    }

    @Throws(IOException::class)
    final override fun fromLocation(latitude: Double, longitude: Double): GeocoderAddress? {
        return if (isPresent()) {
            geoCoder?.getFromLocation(latitude, longitude, 1)?.firstOrNull()?.toGeocoderAddress()
        } else {
            null
        }
    }
}
