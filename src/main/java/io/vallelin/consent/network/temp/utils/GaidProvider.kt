package io.vallelin.consent.network.temp.utils

/**
 * Lets the GAID source be swapped, for example in tests.
 */
interface GaidProvider {

    /**
     * Provide non-null GAID from the system or null if GAID is unavailable
     */
    fun currentGaidOrNull(): String?
}
