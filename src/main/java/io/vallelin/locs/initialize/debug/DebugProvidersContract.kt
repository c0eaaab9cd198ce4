package io.vallelin.locs.initialize.debug

import io.vallelin.consent.network.contracts.ProvidersContract

/**
 * The real providers, except for the current location.
 */
class DebugProvidersContract(
    val currentLocation: Pair<Double, Double>,
    val realProvidersContract: ProvidersContract
) : ProvidersContract by realProvidersContract {

    override fun provideMostRecentLatLngPair(): Pair<Double, Double>? = currentLocation
}
