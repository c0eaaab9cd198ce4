package io.vallelin.consent.network.models.specs

/**
 * Json name [UI_ELEMENT_ID_SERIALIZED_NAME] value to access the corresponding [ui_element_id] property.
 * */
const val UI_ELEMENT_ID_SERIALIZED_NAME = "ui_element_id"

/**
 * Json name [UI_ELEMENT_NAME_SERIALIZED_NAME] value to access the corresponding [ui_element_name] property.
 * */
const val UI_ELEMENT_NAME_SERIALIZED_NAME = "ui_element_name"

/**
 * Json name [UI_ELEMENT_METADATA_NAME_SERIALIZED_NAME] value to access the corresponding [ui_element_metadata_name] property.
 * */
const val UI_ELEMENT_METADATA_NAME_SERIALIZED_NAME = "ui_element_metadata_name"

/**
 * Json name [UI_ELEMENT_TYPE_ID_SERIALIZED_NAME] value to access the corresponding [ui_element_type_id] property.
 * */
const val UI_ELEMENT_TYPE_ID_SERIALIZED_NAME = "ui_element_type_id"

/**
 * Json name [UI_ELEMENT_TYPE_NAME_SERIALIZED_NAME] value to access the corresponding [ui_element_type_name] property.
 * */
const val UI_ELEMENT_TYPE_NAME_SERIALIZED_NAME = "ui_element_type_name"

/**
 * Json name [UI_ELEMENT_SERIALIZED_NAME] value to access the corresponding [uiElement] property.
 * */
const val UI_ELEMENT_SERIALIZED_NAME = "uiElement"

/**
 * Json name [UI_ELEMENT_TYPE_SERIALIZED_NAME] value to access the corresponding [uiElementType] property.
 * */
@Suppress("SpellCheckingInspection")
const val UI_ELEMENT_TYPE_SERIALIZED_NAME = "uiElementType"
