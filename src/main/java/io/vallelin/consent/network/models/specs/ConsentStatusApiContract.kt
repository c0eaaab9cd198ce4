/*
 * Consent status fields in wire form, with the consent type and UI elements as integer ids.
 */
package io.vallelin.consent.network.models.specs

interface ConsentStatusApiContract : ConsentStatusFieldsContract {

    val consentTypeId: Int?

    val uiElementIds: List<Int>?

}
