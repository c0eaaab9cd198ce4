package io.vallelin.consent.network.models.specs

import io.vallelin.consent.network.models.data.PublisherUiMetadata
import io.vallelin.consent.network.models.data.RecommendedUiMetadata
import io.vallelin.consent.network.models.enums.UiElement

/**
 * Json name [DISPLAY_TEXT_SERIALIZED_NAME] value to access the corresponding [displayText] property.
 * */
const val DISPLAY_TEXT_SERIALIZED_NAME = "display_text"

/**
 * Json name [URL_SERIALIZED_NAME] value to access the corresponding [url] property.
 * */
const val URL_SERIALIZED_NAME = "uri"

/**
 * Returns a list of [UiElement] objects present within each instance of UiMetadataContract.
 * */
fun Iterable<UiMetadataContract>.toUiElementList(): List<UiElement> {

    // Entries with a null uiElement are skipped, so the result can be shorter than the input.
    // Iteration order and duplicates are kept, and an empty input gives an empty list.
    val uiElementList = mutableListOf<UiElement>()
    forEach {
        it.uiElement?.let { uiElement ->
            uiElementList.add(uiElement)
        }
    }
    return uiElementList
}

/**
 * Returns a list of the UiMetadataIds present within each instance of UiMetadataContract.
 * */
fun Iterable<UiMetadataContract>.toUiMetadataIds(): List<Int> {

    // Null ids are dropped, so positions in this list no longer line up with the input entries.
    val list = mutableListOf<Int>()
    forEach {
        it.uiMetadataId?.let { uiMetadataId ->
            list.add(uiMetadataId)
        }
    }
    return list
}

/**
 * Filters & returns a list of [RecommendedUiMetadata] present within each instance of UiMetadataContract.
 * */
fun Iterable<UiMetadataContract>.toRecommendedUiMetadataList(): List<RecommendedUiMetadata> {

    val recommendedUiMetadataList = mutableListOf<RecommendedUiMetadata>()
    // The as? cast filters by runtime type, so PublisherUiMetadata and any other implementation
    // are left out.
    forEach { uiMetadataContract ->
        (uiMetadataContract as? RecommendedUiMetadata)?.let { recommendedUiMetadata ->

            recommendedUiMetadataList.add(recommendedUiMetadata)
        }
    }
    return recommendedUiMetadataList
}

/**
 * Filters & returns a list of [PublisherUiMetadata] present within each instance of UiMetadataContract.
 * */
fun Iterable<UiMetadataContract>.toPublisherUiMetadataList(): List<PublisherUiMetadata> {

    val publisherUiMetadataList = mutableListOf<PublisherUiMetadata>()
    // The same type filter applies here, leaving out RecommendedUiMetadata entries.
    forEach { uiMetadataContract ->
        (uiMetadataContract as? PublisherUiMetadata)?.let { publisherUiMetadata ->

            publisherUiMetadataList.add(publisherUiMetadata)
        }
    }
    return publisherUiMetadataList
}
