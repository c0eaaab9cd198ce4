/*
 * UI elements field as enum values, used by app-side consent updates.
 */
package io.vallelin.consent.network.models.specs

import io.vallelin.consent.network.models.enums.UiElement

interface ConsentUpdateEnumFields {

    val uiElements: List<UiElement>

}
