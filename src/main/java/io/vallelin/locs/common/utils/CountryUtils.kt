@file:JvmName("CountryUtils")

package io.vallelin.locs.common.utils

import android.content.Context
import android.location.Geocoder
import android.location.Location
import android.telephony.TelephonyManager
import io.vallelin.utils.logging.getXLog
import java.io.IOException
import java.util.Locale

/**
 * The geocoded code is preferred. The telephony fallback is upper-cased and may be an empty string
 * when no source knows the country.
 */
fun getCountryCode(context: Context, location: Location?): String =
        getCountryCodeFromLocationWithGeoCoder(context, location) ?: getCountryCodeFromTelephony(context).toUpperCase()

/**
 * Returns a ISO 3166-1 alpha-2 country code with reverse geocoding
 * based on the given latitude and longitude.
 *
 * @param   context     Context of callee.
 * @param   location    Location to reverse geocode. Could be null.
 * @return  String (ISO 3166-1 alpha-2) or null if Geocoder is not present or [IOException].
 */
fun getCountryCodeFromLocationWithGeoCoder(context: Context, location: Location?): String? {
    location ?: return null

    if (Geocoder.isPresent()) {
        try {
            val addresses = Geocoder(context, Locale.getDefault())
                    .getFromLocation(location.latitude, location.longitude, 1)
            // When the Address lacks a code, its country name is matched to a two-letter code. The
            // result is kept only if it is exactly two characters, otherwise null.
            return addresses?.firstOrNull()?.apply {
                val countryCode = this.countryCode
                        ?: WorldDataHelper.getInstance().getTwoLetterCountryCodeIfMatches(countryName)
                // Writes the resolved code back onto the Address so the following takeIf checks
                // it.
                countryCode.run { this@apply.countryCode = this }
            }?.takeIf { it.countryCode != null && it.countryCode.length == 2 }?.countryCode
        } catch (exc: IOException) {
            getXLog().w(exc)
        }
    }
    return null
}

/**
 * Query SIM operator and mobile network countryCode or return the users default.
 * [Geocoder] could also be used.
 */
fun getCountryCodeFromTelephony(context: Context): String {
    with(context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?) {
        this ?: return ""
        // Uses the first non-empty value of SIM, network, then locale country, and gives an empty
        // string when all are empty.
        return arrayOf(this.simCountryIso, this.networkCountryIso, Locale.getDefault().country)
                .filter { !it.isNullOrEmpty() }.firstOrNull() ?: ""
    }
}
