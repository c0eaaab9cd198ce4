/*
 * Exposes a single synchronous lookup of a GeocoderAddress that may return null.
 */
package io.vallelin.consent.network.contracts

import io.vallelin.utils.core.geocoding.GeocoderAddress

interface GeocoderAddressContract {

    fun getGeocoderAddressOrNull(): GeocoderAddress?

}
