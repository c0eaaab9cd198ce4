package io.vallelin.consent.network.models.specs

/**
 * Json name [UI_ELEMENT_METADATA_ID_SERIALIZED_NAME] value to access the corresponding [ui_element_metadata_id] property.
 * */
const val UI_ELEMENT_METADATA_ID_SERIALIZED_NAME = "ui_element_metadata_id"

/**
 * Json name [PLACEHOLDER_SERIALIZED_NAME] value to access the corresponding [placeholder] property.
 * */
const val PLACEHOLDER_SERIALIZED_NAME = "placeholder"
