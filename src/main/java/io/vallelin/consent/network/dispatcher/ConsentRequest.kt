/*
 * Describes one consent choice, made of advertiser, type, country and time, that the dispatcher
 * queues and sends.
 */
package io.vallelin.consent.network.dispatcher

import androidx.annotation.RestrictTo
import androidx.annotation.RestrictTo.Scope.LIBRARY_GROUP
import io.vallelin.consent.network.models.enums.ConsentType

@RestrictTo(LIBRARY_GROUP)
interface ConsentRequest {
    val advertiserId: String
    val consentType: ConsentType
    val countryCode: String
    val timestamp: Long
}
