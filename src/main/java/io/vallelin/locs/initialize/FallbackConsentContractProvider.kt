/*
 * Supplies a new ConsentContractFallback instance on each call.
 */
package io.vallelin.locs.initialize

internal val fallbackConsentContractProvider: () -> AndroidValleLinImpl.ConsentContractFallback = {
    AndroidValleLinImpl.ConsentContractFallback()
}
