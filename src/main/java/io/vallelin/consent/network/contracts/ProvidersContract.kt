package io.vallelin.consent.network.contracts

import io.vallelin.consent.network.GeocoderContract
import io.vallelin.consent.network.LatLngProvider
import io.vallelin.consent.network.temp.utils.GaidProvider
import io.vallelin.consent.network.utils.SdkVersionProvider

/**
 * What the consent SDK takes from its host: the most recent location, a geocoder, the GAID and
 * the SDK version.
 */
interface ProvidersContract : LatLngProvider, GeocoderContract, GaidProvider, SdkVersionProvider
