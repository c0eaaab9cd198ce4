/*
 * Builds the Android consent object with default wiring (the consent helper from
 * ConsentNetworkService.get(), the main dispatcher and the global scope), passed unchanged to the
 * internal base class.
 */
package io.vallelin.consent.android

import io.vallelin.consent.network.ConsentNetworkService
import io.vallelin.consent.network.InternalAndroidValleLinConsent
import io.vallelin.consent.network.contracts.ConsentContract
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope

/**
 * Each argument can be replaced, so a caller can inject a different contract, dispatcher or scope.
 */
class AndroidValleLinConsent(
    consentContract: ConsentContract = ConsentNetworkService.get().consentHelper,
    mainDispatcher: CoroutineDispatcher = Dispatchers.Main,
    scope: CoroutineScope = GlobalScope
) : InternalAndroidValleLinConsent(consentContract, mainDispatcher, scope)
