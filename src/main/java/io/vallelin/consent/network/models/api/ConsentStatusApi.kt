/*
 * Wire model for a consent status, written by Gson under the snake_case keys below and read
 * through ConsentStatusApiContract. Its secondary constructor converts a ConsentStatus by
 * replacing each enum with its ordinal.
 */
package io.vallelin.consent.network.models.api

import com.google.gson.annotations.SerializedName
import io.vallelin.consent.network.models.data.ConsentStatus
import io.vallelin.consent.network.models.specs.ConsentStatusApiContract

/**
 * Ordinals follow enum declaration order: a uiElements list holding the first and third constants
 * becomes uiElementIds [0, 2], and a null list or consentType stays null.
 */
data class ConsentStatusApi(
        @SerializedName("jurisdiction") override val jurisdiction: String?,
        @SerializedName("reconsent_required") override val reconsentRequired: Boolean?,
        @SerializedName("responded_at") override val respondedAt: Long?,
        @SerializedName("ui_element_ids") override val uiElementIds: List<Int>?,
        @SerializedName("consent_type") override val consentTypeId: Int?
)
    : ConsentStatusApiContract {


    /**
     * Builds the API model from [ConsentStatus], mapping enums to their ordinals.
     */
    constructor(consentStatus: ConsentStatus) : this(
            consentStatus.jurisdiction,
            consentStatus.reconsentRequired,
            consentStatus.respondedAt,
            consentStatus.uiElements?.map { it.ordinal },
            consentStatus.consentType?.ordinal
    )


    /**
     * Uses property names rather than JSON keys, so consentTypeId appears instead of consent_type.
     */
    override fun toString(): String {
        return "ConsentStatusApi(jurisdiction=$jurisdiction, reconsentRequired=$reconsentRequired, " +
                "respondedAt=$respondedAt, uiElementIds=$uiElementIds, consentTypeId=$consentTypeId)"
    }

}
