/*
 * Wraps a list of UI metadata contracts and converts it once, via toUiElementList, into UI
 * elements.
 */
package io.vallelin.consent.network

import io.vallelin.consent.network.models.enums.UiElement
import io.vallelin.consent.network.models.specs.UiMetadataContract
import io.vallelin.consent.network.models.specs.toUiElementList

data class CurrentUiInfo(val uiMetadataContractList: List<UiMetadataContract>) {

    /**
     * Filled in at construction only, so later changes to a mutable backing list are not reflected
     * here.
     */
    val uiElementsList: List<UiElement> =
        uiMetadataContractList.toUiElementList()

}
