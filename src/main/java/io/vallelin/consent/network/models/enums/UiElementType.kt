package io.vallelin.consent.network.models.enums

/**
 * The kind of view that shows a [UiElement]; the ordinal is the API's `ui_element_type_id`.
 */
enum class UiElementType {
    BUTTON,
    TEXT_VIEW
}
