package io.vallelin.consent.network.models.enums

/**
 * An element of a consent UI; the ordinal is the API's `ui_element_id`.
 */
enum class UiElement {
    ACCEPT_BUTTON,
    DECLINE_BUTTON,
    SETTINGS_BUTTON,
    PRIVACY_BUTTON,
    DO_NOT_SELL_BUTTON,
    CONSENT_TEXT_VIEW,
    PUBLISHER_ELEMENT
}
