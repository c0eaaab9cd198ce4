package io.vallelin.consent.network.models.data.result

import com.google.gson.annotations.SerializedName
import io.vallelin.consent.network.contracts.ConsentResultContract
import io.vallelin.consent.network.models.data.PublisherUiMetadata
import io.vallelin.consent.network.models.enums.UiElement
import io.vallelin.consent.network.models.enums.isExactlySame
import io.vallelin.consent.network.models.specs.toUiElementList

/**
 * Result holding the jurisdiction and the UI elements that apply to it.
 *
 * @property epochDate Long?
 * @property infoMessage String
 * @property jurisdiction String?
 * @property throwable Throwable?
 * @property uiElements List<UiElement>?
 * @constructor
 */
data class CurrentJurisdictionInfoResult(
        @SerializedName("jurisdiction")
        val jurisdiction: String?,

        @SerializedName("epoch_date")
        val epochDate: Long?,

        @SerializedName("ui_elements")
        val uiElements: List<UiElement>?,

        override val infoMessage: String,

        override val throwable: Throwable? = null

) : ConsentResultContract {

    /**
     * Carries over jurisdiction, epoch date, the recommended element list, message and throwable;
     * the recommended metadata list and geo address are not kept.
     */
    constructor(recommendedUiInfoResult: RecommendedUiInfoResult) : this(
            recommendedUiInfoResult.jurisdiction,
            recommendedUiInfoResult.epochDate,
            recommendedUiInfoResult.uiElementList,
            recommendedUiInfoResult.infoMessage,
            recommendedUiInfoResult.throwable
    )

    /**
     * Returns a matching list of PublisherUiMetadata objects based on the UI elements
     * of this data class and [listOfPublisherUiMetadataList].
     *
     * @param listOfPublisherUiMetadataList List<List<PublisherUiMetadata>>
     * @return List<PublisherUiMetadata>?
     */
    fun getMatchingPublisherUiMetadataListOrNull(
            listOfPublisherUiMetadataList: List<List<PublisherUiMetadata>>
    ): List<PublisherUiMetadata>? = run {

        // The first list whose elements match wins, so input order decides between equal
        // candidates. An empty outer list yields null.
        listOfPublisherUiMetadataList.forEach { publisherUiMetadataList ->
            if (hasSameExactUiElements(publisherUiMetadataList))
                // forEach and run are inline, so this return leaves the whole function, not just
                // the lambda.
                return publisherUiMetadataList
        }

        // Reached when no list matches, which is always the case while uiElements is null.
        return null
    }

    /**
     * Returns true if [uiElements] matches exactly to [publisherUiMetadataList] UI elements
     * without any absent or extra. Useful for determining matching recommended PublisherUiMetadata.
     *
     * @param publisherUiMetadataList List<PublisherUiMetadata>
     * @return Boolean
     */
    fun hasSameExactUiElements(publisherUiMetadataList: List<PublisherUiMetadata>): Boolean =
            hasSameExactUiElements(publisherUiMetadataList.toUiElementList())

    /**
     * Returns true if [uiElements] matches exactly to [uiElementsForComparison] without
     * any absent or extra. Useful for determining matching recommended PublisherUiMetadata.
     *
     * @param uiElementsForComparison Iterable<UiElement>
     * @return Boolean
     */
    fun hasSameExactUiElements(uiElementsForComparison: Iterable<UiElement>): Boolean = run {

        // A null uiElements never matches, not even an empty comparison list.
        uiElements?.let { socUiElements ->

            return socUiElements isExactlySame uiElementsForComparison
        }

        // Reached only when uiElements is null.
        return false
    }
}
