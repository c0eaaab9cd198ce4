/*
 * Wire model for a publisher UI metadata item, written by Gson and read through
 * PublisherUiMetadataApiContract. The secondary constructor copies PublisherUiMetadata, turning
 * uiElement and uiElementType into their enum ordinals.
 */
package io.vallelin.consent.network.models.api

import com.google.gson.annotations.SerializedName
import io.vallelin.consent.network.models.data.PublisherUiMetadata
import io.vallelin.consent.network.models.specs.PublisherUiMetadataApiContract

data class PublisherUiMetadataApi(
        @SerializedName("display_text") override val displayText: String?,
        @SerializedName("uri") override val url: String?,
        @SerializedName("ui_element_id") override val uiElementId: Int?,
        @SerializedName("ui_element_type_id") override val uiElementTypeId: Int?

)
    : PublisherUiMetadataApiContract {


    /**
     * Transient, so Gson neither writes nor reads it; nothing here assigns it, so it stays null
     * until a caller does.
     */
    @Transient override var placeholder: String? = null

    @Transient override var uiMetadataId: Int? = null


    /**
     * Builds the API model from [PublisherUiMetadata], mapping enums to their ordinals.
     */
    constructor(publisherUiMetadata: PublisherUiMetadata) : this(
            publisherUiMetadata.displayText,
            publisherUiMetadata.url,
            publisherUiMetadata.uiElement?.ordinal,
            publisherUiMetadata.uiElementType?.ordinal
    )


    /**
     * Body properties such as placeholder and uiMetadataId are left out of equals, hashCode and
     * this string.
     */
    override fun toString(): String {
        return "PublisherUiMetadataApi(displayText=$displayText, url=$url, " +
                "uiElementId=$uiElementId, uiElementTypeId=$uiElementTypeId)"
    }

}
