/*
 * Consent dialog outcome; shouldInitializeSdk is true only when no throwable is set and the
 * consent type is CONSENTED.
 */
package io.vallelin.consent.network.contracts

import io.vallelin.consent.network.models.enums.ConsentType

data class ConsentStatusDialogResult(
    val currentConsentType: ConsentType,
    override val infoMessage: String,
    override val throwable: Throwable?
) : ConsentResultContract {

    fun shouldInitializeSdk(): Boolean =
        isSuccessful && currentConsentType == ConsentType.CONSENTED
}
