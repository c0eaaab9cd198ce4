/*
 * Holds recommended UI metadata for a consent view, filled either by Gson from the serialized
 * field names or from a RecommendedUiMetadataApi. The secondary constructor copies url,
 * placeholder, text and metadata id unchanged, and turns the numeric element and type ids into
 * enum constants by their ordinal. A null id, or one with no matching ordinal, leaves that
 * property null.
 */
package io.vallelin.consent.network.models.data

import com.google.gson.annotations.SerializedName

import io.vallelin.consent.network.models.api.RecommendedUiMetadataApi
import io.vallelin.consent.network.models.enums.UiElement
import io.vallelin.consent.network.models.enums.UiElementType
import io.vallelin.consent.network.models.specs.RecommendedUiMetadataContract

/**
 *  Recommended UI metadata, which can be built from a [RecommendedUiMetadataApi].
 *
 * */
data class RecommendedUiMetadata(
        @SerializedName("uri") override val url: String?,
        @SerializedName("placeholder") override val placeholder: String?,
        @SerializedName("display_text") override val displayText: String?,
        @SerializedName("uiElement") override val uiElement: UiElement?,
        @SerializedName("uiElementType") override val uiElementType: UiElementType?,
        @SerializedName("ui_element_metadata_id") override val uiMetadataId: Int?) : RecommendedUiMetadataContract {


    companion object {

        /**
         * Matches the id against declaration order, so id 0 gives the first declared UiElement;
         * reordering the enum changes every mapping.
         */
        private fun findUiElement (id: Int?): UiElement? {
            id?.let {
                // A negative or too-large id matches nothing and yields null.
                return UiElement.values().find { it.ordinal == id }
            }

            return null
        }

        private fun findUiElementType (id: Int?): UiElementType? {
            id?.let {
                // Same ordinal rule as findUiElement, applied to UiElementType.
                return UiElementType.values().find { it.ordinal == id }
            }

            return null
        }
    }

    constructor(recommendedUiMetadataApi: RecommendedUiMetadataApi): this(
            recommendedUiMetadataApi.url,
            recommendedUiMetadataApi.placeholder,
            recommendedUiMetadataApi.displayText,
            findUiElement(recommendedUiMetadataApi.uiElementId),
            findUiElementType(recommendedUiMetadataApi.uiElementTypeId),
            recommendedUiMetadataApi.uiMetadataId
    )
}
