/*
 * Sends one request's opt choice and returns true on success, so callers can retry.
 */
package io.vallelin.consent.network.dispatcher

import androidx.annotation.RestrictTo
import androidx.annotation.RestrictTo.Scope.LIBRARY_GROUP

@RestrictTo(LIBRARY_GROUP)
interface ConsentDispatcherContract {
    fun sendOptChoice(consentRequest: ConsentRequest): Boolean
}
