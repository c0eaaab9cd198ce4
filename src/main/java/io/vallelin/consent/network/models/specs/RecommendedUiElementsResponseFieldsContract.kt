/*
 * epochDate and jurisdiction, both nullable, shared by recommended UI elements responses.
 */
package io.vallelin.consent.network.models.specs

interface RecommendedUiElementsResponseFieldsContract {

    val epochDate: Long?

    val jurisdiction: String?

}
