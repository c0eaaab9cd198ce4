package io.vallelin.consent.network.models.api.request

import com.google.gson.annotations.SerializedName

import io.vallelin.utils.core.geocoding.GeocoderAddress

import java.util.Locale

/**
 * Class representing network request for fetching [RecommendedUiInfo]
 *
 * @param defaultLocale [Locale]. Default locale of device.
 * @property geoData [GeocoderAddress]. Geodata for the request.
 * @property locale [String]. Defaults to [defaultLocale] converted to
 * [String] via [Locale.toString]
 *
 */
class RecommendedUiInfoRequest(
    defaultLocale: Locale,
    @SerializedName("geo_data") val geoData: GeocoderAddress?,
    @SerializedName("locale") val locale: String = defaultLocale.toString()
)
