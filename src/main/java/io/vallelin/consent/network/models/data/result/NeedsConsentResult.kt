/*
 * Carries whether consent is needed, the gaid, optional UI elements, a message and an error, and
 * turns a missing consent status into the no-record type.
 */
package io.vallelin.consent.network.models.data.result

import io.vallelin.consent.network.contracts.ConsentResultContract
import io.vallelin.consent.network.models.data.ConsentStatus
import io.vallelin.consent.network.models.enums.ConsentType
import io.vallelin.consent.network.models.enums.UiElement

data class NeedsConsentResult(
        val needsConsent: Boolean,

        val gaid: String?,

        val uiElements: List<UiElement>? = null,

        internal val consentStatus: ConsentStatus? = null,

        override val infoMessage: String,

        override val throwable: Throwable? = null

) : ConsentResultContract {

    /**
     * Returns ConsentType.NO_RECORD when consentStatus is null, so callers get a non-null type
     * without reaching the internal status.
     */
    val currentConsentType: ConsentType
        get() = consentStatus?.consentType ?: ConsentType.NO_RECORD
}
