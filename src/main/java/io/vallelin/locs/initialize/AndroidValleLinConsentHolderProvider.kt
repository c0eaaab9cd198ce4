/*
 * Builds a consent holder: it sets up the entity finder with the application context, takes the
 * consent helper from the finder's consent service and wraps it in AndroidValleLinConsent.
 */
package io.vallelin.locs.initialize

import io.vallelin.consent.android.AndroidValleLinConsent
import io.vallelin.consent.network.contracts.ConsentContract
import io.vallelin.locs.contextprovider.ContextProvider
import io.vallelin.locs.finder.EntityFinder
import io.vallelin.locs.utils.isBuildConfigDebug

val androidValleLinConsentHolderProvider = provider@ {
    // Runs before the service lookup below so the finder is set up when it is queried.
    EntityFinder.initIfNeeded(ContextProvider.getApplicationContext())

    val consentHelper: ConsentContract = run outer@ {
        val consentService =
            EntityFinder.getConsentService()

        consentService?.consentHelper
            ?: run {
                // A null service or a null helper throws in debug builds; other builds return the
                // fallback contract as the helper.
                if (isBuildConfigDebug()) {
                    throw Throwable(
                        "We failed to initialize EntityFinder.getConsentService()"
                    )
                }

                return@outer AndroidValleLinImpl.fallbackConsentContract
            }
    }

    AndroidValleLinConsentHolder(
        androidValleLinConsentContract = AndroidValleLinConsent(
            consent = consentHelper
        )
    )
}
