/*
 * Holds the recommended UI elements, UI metadata, jurisdiction and epoch date for a location, with
 * a Gson serialized name on each JSON field except throwable and infoMessage. It can also be built
 * straight from the API response. geoAddress and throwable are vars, so a geocoded address or an
 * error can be attached after construction.
 */
package io.vallelin.consent.network.models.data.result

import androidx.annotation.VisibleForTesting
import com.google.gson.annotations.SerializedName
import io.vallelin.consent.network.models.api.response.RecommendedUiInfoResponseApi
import io.vallelin.consent.network.models.data.RecommendedUiMetadata
import io.vallelin.consent.network.models.enums.UiElement
import io.vallelin.consent.network.models.specs.RecommendedUiElementsResultContract
import io.vallelin.utils.core.geocoding.GeocoderAddress

/**
 * Result holding the recommended UI elements and UI metadata for a jurisdiction.
 *
 * @property epochDate Long?
 * @property infoMessage String
 * @property geoAddress GeocoderAddress?
 * @property jurisdiction String?
 * @property throwable Throwable?
 * @property uiElementList List<UiElement>?
 * @constructor
 */
data class RecommendedUiInfoResult(
        @SerializedName("jurisdiction")
        override val jurisdiction: String? = null,

        @SerializedName("epoch_date")
        override val epochDate: Long? = null,

        @SerializedName("recommended_ui_elements")
        override val uiElementList: List<UiElement>? = null,

        @SerializedName("recommended_ui_metadata")
        override val recommendedUiMetadataList: List<RecommendedUiMetadata>? = null,

        @SerializedName("geo_data")
        override var geoAddress: GeocoderAddress? = null,

        override var throwable: Throwable? = null,

        override val infoMessage: String

) : RecommendedUiElementsResultContract {

    /**
     * Takes jurisdiction and epoch date from the response and reads elements and metadata through
     * its accessor methods. toMutableList copies the metadata into a new list and leaves null as
     * null. throwable is always null here and infoMessage is a fixed success text, so every result
     * built this way reports success.
     */
    @VisibleForTesting
    constructor(
            recommendedUiInfoResponseApi: RecommendedUiInfoResponseApi,
            geoAddress: GeocoderAddress? = null

    ) : this(
            recommendedUiInfoResponseApi.jurisdiction,
            recommendedUiInfoResponseApi.epochDate,
            recommendedUiInfoResponseApi.recommendedUiElements(),
            recommendedUiInfoResponseApi.recommendedUiMetadata()?.toMutableList(),
            geoAddress,
            null,
            "Successfully retrieved recommended UiElements from API."
    )
}
