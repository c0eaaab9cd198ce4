/*
 * Consent status in app form: the consent type and UI elements are enums, and it adds the gaid,
 * which the integer-id contract lacks.
 */
package io.vallelin.consent.network.models.specs

import io.vallelin.consent.network.models.enums.ConsentType
import io.vallelin.consent.network.models.enums.UiElement

interface ConsentStatusContract : ConsentStatusFieldsContract {

    val consentType: ConsentType?

    val uiElements: List<UiElement>?

    val gaid: String?

}
