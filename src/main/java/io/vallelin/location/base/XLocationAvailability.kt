package io.vallelin.location.base

/**
 * Whether a provider can currently deliver locations, as reported to [XLocationCallback].
 */
interface XLocationAvailability {

    val isLocationAvailable: Boolean
}
