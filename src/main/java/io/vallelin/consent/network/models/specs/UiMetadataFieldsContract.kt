/*
 * Adds a nullable metadata id and placeholder text to the url and display text fields.
 */
package io.vallelin.consent.network.models.specs

interface UiMetadataFieldsContract : UiMetadataUserFieldsContract {

    val uiMetadataId: Int?
    val placeholder: String?
}
