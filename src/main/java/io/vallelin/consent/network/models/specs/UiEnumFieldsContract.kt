/*
 * Nullable enum element fields, shared by UiMetadataContract and RecommendedUiMetadataContract.
 */
package io.vallelin.consent.network.models.specs

import io.vallelin.consent.network.models.enums.UiElement
import io.vallelin.consent.network.models.enums.UiElementType

interface UiEnumFieldsContract {

    val uiElementType: UiElementType?
    val uiElement: UiElement?
}
