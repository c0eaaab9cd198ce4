/*
 * Holds one consent status, filled by Gson from snake_case JSON or, through the internal
 * constructor, from a ConsentStatusApi record plus a caller-supplied gaid, with numeric type and
 * UI element ids turned into enum values.
 */
package io.vallelin.consent.network.models.data

import com.google.gson.annotations.SerializedName

import io.vallelin.consent.network.models.api.ConsentStatusApi
import io.vallelin.consent.network.models.enums.ConsentType
import io.vallelin.consent.network.models.enums.UiElement
import io.vallelin.consent.network.models.specs.ConsentStatusContract

data class ConsentStatus(

    @SerializedName("jurisdiction")
    override val jurisdiction: String?,

    @SerializedName("reconsent_required")
    override val reconsentRequired: Boolean?,

    @SerializedName("responded_at")
    override val respondedAt: Long?,

    @SerializedName("consent_type")
    override val consentType: ConsentType?,

    @SerializedName("ui_elements")
    override val uiElements: List<UiElement>?,

    override val gaid: String?

) : ConsentStatusContract {

    internal constructor(consentStatusApi: ConsentStatusApi, gaid: String?) : this(
        jurisdiction = consentStatusApi.jurisdiction,
        reconsentRequired = consentStatusApi.reconsentRequired,
        respondedAt = consentStatusApi.respondedAt,
        consentType = consentTypeOf(id = consentStatusApi.consentTypeId),
        uiElements = uiElementsOf(ids = consentStatusApi.uiElementIds),
        gaid = gaid
    )

    // Ids from the API are matched against the enum ordinals; unknown ids are dropped.
    private companion object {
        // Matching is by declaration position: id 0 gives the first ConsentType constant, while a
        // null id or one at or beyond the constant count gives null, so reordering the enum
        // changes every mapping.
        private fun consentTypeOf(id: Int?): ConsentType? =
            id?.let { ConsentType.values().firstOrNull { consentType ->
                consentType.ordinal == id
            } }

        // A null ids list returns null, not an empty list; order and duplicates are kept, and
        // toInt truncates, so 2.7 matches ordinal 2.
        private fun uiElementsOf(ids: Iterable<Number>?): MutableList<UiElement>? =
            ids?.let {
                mutableListOf<UiElement>().apply {
                    it.forEach { id -> UiElement.values().firstOrNull { uiElement ->
                        uiElement.ordinal == id.toInt()
                    }?.let(::add) }
                }
            }
    }

}
