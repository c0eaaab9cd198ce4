/*
 * Gson-mapped response carrying a jurisdiction, an epoch date, recommended UI element ids and
 * their metadata, read through RecommendedUiElementsResponseApiContract.
 */
package io.vallelin.consent.network.models.api.response

import com.google.gson.annotations.SerializedName

import io.vallelin.consent.network.models.api.RecommendedUiMetadataApi
import io.vallelin.consent.network.models.specs.RecommendedUiElementsResponseApiContract

/**
 * Both lists are nullable and stay null when their JSON keys are absent.
 */
data class RecommendedUiInfoResponseApi(

    @SerializedName("jurisdiction")
    override val jurisdiction: String,

    @SerializedName("epoch_date")
    override val epochDate: Long,

    @SerializedName("ui_element_ids")
    override val recommendedUiElementIds: List<Int>?,

    @SerializedName("recommended_ui_metadata")
    override val recommendedUiMetadataApiList: List<RecommendedUiMetadataApi>?

): RecommendedUiElementsResponseApiContract
