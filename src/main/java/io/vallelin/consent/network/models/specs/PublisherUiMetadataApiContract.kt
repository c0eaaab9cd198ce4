package io.vallelin.consent.network.models.specs

/**
 * UI metadata as the API carries it: the elements and their types as ordinals.
 */
interface PublisherUiMetadataApiContract : UiMetadataFieldsContract {

    val uiElementId: Int?
    val uiElementTypeId: Int?
}
