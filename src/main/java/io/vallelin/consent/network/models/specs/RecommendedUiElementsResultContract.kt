package io.vallelin.consent.network.models.specs

import io.vallelin.consent.network.contracts.ConsentResultContract
import io.vallelin.consent.network.models.data.RecommendedUiMetadata
import io.vallelin.consent.network.models.enums.UiElement
import io.vallelin.utils.core.geocoding.GeocoderAddress

/**
 * A data specification for [RecommendedUiInfoResult].
 *
 * @property[geoAddress] - stores the geocoded address related to a [RecommendedUiInfoResult]
 * @property[uiElementList] - stores the list of UiElement's related to a [RecommendedUiInfoResult]
 * @property[recommendedUiMetadataList] - stores the list of RecommendedUiMetadata recommended mappings related to
 * a [RecommendedUiInfoResult]
 *
 */
interface RecommendedUiElementsResultContract: RecommendedUiElementsResponseFieldsContract,
    ConsentResultContract {

    /**
     * All three fields are nullable, and the lists may also hold null entries, so callers must
     * check both each list and each element.
     */
    val geoAddress: GeocoderAddress?
    val uiElementList: List<UiElement?>?
    val recommendedUiMetadataList: List<RecommendedUiMetadata?>?
}
