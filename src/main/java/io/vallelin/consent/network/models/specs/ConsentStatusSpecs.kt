/*
 * JSON key names for consent status fields, plus converters between ConsentStatus and
 * ConsentStatusApi.
 */
package io.vallelin.consent.network.models.specs

import io.vallelin.consent.network.models.api.ConsentStatusApi
import io.vallelin.consent.network.models.data.ConsentStatus

// JSON FIELDS //
internal const val CONSENT_TYPE_SERIALIZED_NAME = "consent_type"

internal const val JURISDICTION_SERIALIZED_NAME = "jurisdiction"

internal const val RECONSENT_REQUIRED_SERIALIZED_NAME = "reconsent_required"

internal const val RESPONDED_AT_SERIALIZED_NAME = "responded_at"

internal const val UI_ELEMENTS_SERIALIZED_NAME = "ui_elements"

internal const val UI_ELEMENT_IDS_SERIALIZED_NAME = "ui_element_ids"

// HELPERS //
fun ConsentStatus.toConsentStatusApi(): ConsentStatusApi = ConsentStatusApi(this)

/**
 * The API form has no gaid field, so the gaid must be passed in when converting back to
 * ConsentStatus.
 */
fun ConsentStatusApi.toConsentStatus(gaid: String?): ConsentStatus = ConsentStatus(this, gaid)

// CONSENT TYPE ID FIELD //
internal const val CONSENT_TYPE_ID_SERIALIZED_NAME = "consent_type"
