package io.vallelin.consent.network.models.specs

import io.vallelin.consent.network.models.api.response.RecommendedUiInfoResponseApi
import io.vallelin.consent.network.models.data.result.RecommendedUiInfoResult

/**
 * Json name '[RECOMMENDED_UI_METADATA_SERIALIZED_NAME]' value to access
 * the corresponding recommendedUiMetadata property.
 *
 * */
const val RECOMMENDED_UI_METADATA_SERIALIZED_NAME = "recommended_ui_metadata"

/**
 * Json name '[RECOMMENDED_UI_ELEMENT_IDS_SERIALIZED_NAME]' value to access
 * the corresponding uiElementIds property.
 *
 * */
const val RECOMMENDED_UI_ELEMENT_IDS_SERIALIZED_NAME = "ui_element_ids"

/**
 * Json name '[EPOCH_DATE_SERIALIZED_NAME]' value to access
 * the corresponding epochDate property.
 *
 * */
const val EPOCH_DATE_SERIALIZED_NAME = "epoch_date"

/**
 * Json name '[RECOMMENDED_UI_ELEMENTS_SERIALIZED_NAME]' value to access
 * the corresponding recommendedUiElements property.
 *
 * */
const val RECOMMENDED_UI_ELEMENTS_SERIALIZED_NAME = "recommended_ui_elements"


/**
 * Returns the corresponding [RecommendedUiInfoResponseApi] wrapped with [RecommendedUiInfoResult].
 */
fun RecommendedUiInfoResponseApi.toRecommendedUiElementsResult(): RecommendedUiInfoResult {
    // Each call builds a new result from this response with no checks of its own, so null or
    // missing fields must be handled by RecommendedUiInfoResult or its callers.
    return RecommendedUiInfoResult(this)
}
