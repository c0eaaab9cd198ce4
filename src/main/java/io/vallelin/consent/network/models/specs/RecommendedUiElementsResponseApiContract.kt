/*
 * Wire-side recommended UI elements response. Its helpers turn integer ids into UiElement values
 * and API metadata into RecommendedUiMetadata.
 */
package io.vallelin.consent.network.models.specs

import io.vallelin.consent.network.models.api.RecommendedUiMetadataApi
import io.vallelin.consent.network.models.data.RecommendedUiMetadata
import io.vallelin.consent.network.models.enums.UiElement

interface RecommendedUiElementsResponseApiContract : RecommendedUiElementsResponseFieldsContract {

    val recommendedUiElementIds: List<Int>?

    val recommendedUiMetadataApiList: List<RecommendedUiMetadataApi>?

    fun recommendedUiElements(): List<UiElement>? =
        recommendedUiElementIds?.mapNotNull { id ->
            try {
                // Each id is matched to an enum ordinal. mapNotNull drops ids that match nothing,
                // while a null id list returns null.
                UiElement.values().asSequence().firstOrNull { it.ordinal == id }
            } catch (iae: IllegalArgumentException) {
                null
            }
        }

    fun recommendedUiMetadata(): List<RecommendedUiMetadata>? =
        recommendedUiMetadataApiList?.map {
            // Wraps each API item. A null list stays null.
            RecommendedUiMetadata(it)
        }

}
