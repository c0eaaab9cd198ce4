/*
 * Holds a Policy or an error, and asConsentResult copies both into the deprecated ConsentResult.
 */
package io.vallelin.locs.gdpr

import io.vallelin.networkmodule.data.Policy

data class OptPolicyResult(
        val policy: Policy? = null,
        val throwable: Throwable? = null) {

    internal fun asConsentResult(): ConsentResult = ConsentResult(policy, throwable)
}
