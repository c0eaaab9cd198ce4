/*
 * Wire model for a recommended UI metadata item, written by Gson and read through
 * RecommendedUiMetadataApiContract. Unlike the publisher model, placeholder and uiMetadataId are
 * constructor fields here, so they are serialized and count in equals and hashCode. The secondary
 * constructor copies RecommendedUiMetadata, turning only uiElement and uiElementType into enum
 * ordinals.
 */
package io.vallelin.consent.network.models.api

import com.google.gson.annotations.SerializedName
import io.vallelin.consent.network.models.data.RecommendedUiMetadata
import io.vallelin.consent.network.models.specs.RecommendedUiMetadataApiContract

/**
 * The JSON key for uiMetadataId is ui_element_metadata_id, and url is written under uri.
 */
data class RecommendedUiMetadataApi(
        @SerializedName("display_text") override val displayText: String?,
        @SerializedName("uri") override val url: String?,
        @SerializedName("ui_element_id") override val uiElementId: Int?,
        @SerializedName("ui_element_type_id") override val uiElementTypeId: Int?,
        @SerializedName("placeholder") override val placeholder: String?,
        @SerializedName("ui_element_metadata_id") override val uiMetadataId: Int?

)
    : RecommendedUiMetadataApiContract {


    /**
     * Builds the API model from [RecommendedUiMetadata], mapping enums to their ordinals.
     */
    constructor(recommendedUiMetadata: RecommendedUiMetadata) : this(
            recommendedUiMetadata.displayText,
            recommendedUiMetadata.url,
            recommendedUiMetadata.uiElement?.ordinal,
            recommendedUiMetadata.uiElementType?.ordinal,
            recommendedUiMetadata.placeholder,
            recommendedUiMetadata.uiMetadataId
    )


    /**
     * Lists all six fields by property name.
     */
    override fun toString(): String {
        return "RecommendedUiMetadataApi(displayText=$displayText, url=$url, uiElementId=$uiElementId, " +
                "uiElementTypeId=$uiElementTypeId, placeholder=$placeholder, uiMetadataId=$uiMetadataId)"
    }

}
