/*
 * Receives the selected UI element together with every element shown, on the main thread.
 */
package io.vallelin.consent.network.contracts

import androidx.annotation.MainThread
import io.vallelin.consent.network.models.enums.UiElement

interface UiElementListener {

    @MainThread
    fun onOptionSelected(shownElements: List<UiElement>, selectedUiElement: UiElement)

}
