/*
 * Consent statuses result in app form. It carries the gaid alongside, plus the info message and
 * throwable from ConsentResultContract.
 */
package io.vallelin.consent.network.models.specs

import io.vallelin.consent.network.contracts.ConsentResultContract
import io.vallelin.consent.network.models.data.ConsentStatus

interface ConsentStatusesResultContract : ConsentResultContract {

    val statuses: List<ConsentStatus>?

    val gaid: String?

}
