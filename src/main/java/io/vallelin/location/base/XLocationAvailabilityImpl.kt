/*
 * Boolean-only implementation of XLocationAvailability; data class equality compares just this
 * flag.
 */
package io.vallelin.location.base

internal data class XLocationAvailabilityImpl(override val isLocationAvailable: Boolean) : XLocationAvailability
