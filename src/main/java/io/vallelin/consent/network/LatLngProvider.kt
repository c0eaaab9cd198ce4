/*
 * Supplies a latitude and longitude pair, or null when none is available.
 */
package io.vallelin.consent.network

interface LatLngProvider {

    fun provideMostRecentLatLngPair(): Pair<Double, Double>?

}
