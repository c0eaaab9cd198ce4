/*
 * Wraps a Policy or an error from a consent lookup, and exposes the policy's GDPR consent type,
 * which is null when no policy is held.
 */
package io.vallelin.locs.gdpr

import io.vallelin.networkmodule.data.ConsentType
import io.vallelin.networkmodule.data.Policy

/**
 * @see [OptPolicyResult]
 */
@Deprecated(message = "Use OptPolicyResult", level = DeprecationLevel.WARNING)
data class ConsentResult(
        val policy: Policy? = null,
        val throwable: Throwable? = null) {

    val gdprConsentType: ConsentType?
        get() = policy?.gdprConsentType
}
