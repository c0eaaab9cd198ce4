/*
 * Resolves a country code, first by reverse-geocoding a location and otherwise from the SIM, the
 * mobile network or the default locale. getCountryCode chains the two. It falls back to telephony
 * when the geocoder path gives null, which happens for a null location, an IOException or an
 * unusable first address. Only the telephony result is uppercased.
 */
@file:JvmName("CountryUtils")

package io.vallelin.common.utils

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.telephony.TelephonyManager

import io.vallelin.locs.common.utils.WorldDataHelper

import java.io.IOException
import java.util.Locale

internal fun getCountryCode(context: Context, location: Location?): String =
        getCountryCodeFromLocationWithGeoCoder(context, location) ?:
        getCountryCodeFromTelephony(context).uppercase()

fun getCountryCodeFromLocationWithGeoCoder(context: Context, location: Location?): String? {

    if (location == null) {
        return null
    }

    val geoCoder = Geocoder(context, Locale.getDefault())

    val addresses: List<Address>
            = try { geoCoder.getFromLocation(location.latitude, location.longitude, 1) } catch (e: IOException) { null } ?: return null

    addresses.forEach {

        // Only the first address is checked, because the return inside the inline forEach leaves
        // the function. A missing code is looked up from the country name and written back onto
        // the Address.
        it.countryCode = it.countryCode
                ?: WorldDataHelper.getInstance().getTwoLetterCountryCodeIfMatches(it.countryName)

        val countryCode = it.countryCode
        return if (countryCode != null && countryCode.length == 2) it.countryCode else null
    }

    return null

}

fun getCountryCodeFromTelephony(context: Context): String {

    val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
            ?: return ""

    val availableLocales = listOf(telephonyManager.simCountryIso,
            telephonyManager.networkCountryIso,
            Locale.getDefault().country)
            .filterNot { it.isNullOrEmpty() }

    // Gives an empty string when no source has a value.
    return availableLocales.firstOrNull() ?: ""
}
