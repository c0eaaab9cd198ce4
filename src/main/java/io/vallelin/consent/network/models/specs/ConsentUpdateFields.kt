/*
 * Consent update fields common to both forms. Only geoData and uiElementMetadataIds may be null.
 */
package io.vallelin.consent.network.models.specs

import io.vallelin.utils.core.geocoding.GeocoderAddress

interface ConsentUpdateFields {

    val gaid: String

    val geoData: GeocoderAddress?

    val locale: String

    val reconsent: Boolean

    val respondedAt: Long

    val sdkVersion: String

    val uiElementMetadataIds: List<Int>?

}
