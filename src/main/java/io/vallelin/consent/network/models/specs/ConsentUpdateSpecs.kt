/*
 * JSON key names for consent update fields, plus a converter that wraps a ConsentUpdate in its
 * ConsentUpdateApi form.
 */
package io.vallelin.consent.network.models.specs

import io.vallelin.consent.network.models.api.request.ConsentUpdateApi
import io.vallelin.consent.network.models.data.request.ConsentUpdate

// JSON FIELDS //
internal const val GAID_SERIALIZED_NAME = "gaid"

internal const val GEO_DATA_SERIALIZED_NAME = "geo_data"

internal const val LOCALE_SERIALIZED_NAME = "locale"

internal const val PUBLISHER_ELEMENTS_SERIALIZED_NAME = "publisher_elements"

/**
 * Key for the reconsent flag, which is a non-null Boolean in ConsentUpdateFields.
 */
internal const val RECONSENT_SERIALIZED_NAME = "reconsent"

internal const val SDK_VERSION_SERIALIZED_NAME = "sdk_version"

internal const val UI_ELEMENT_METADATA_IDS_SERIALIZED_NAME = "ui_element_metadata_ids"

// HELPERS //
fun ConsentUpdate.toConsentUpdateApi(): ConsentUpdateApi = ConsentUpdateApi(this)
