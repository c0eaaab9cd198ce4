/*
 * Sets uniqueId from the provider only when it is empty; a null value keeps it; returns the
 * receiver.
 */
package io.vallelin.tracking.core.events.models.contracts

fun EventContract.updateUniqueIdIfNeeded(uniqueIdFromProvider: String?): EventContract {
    return apply { if (this.uniqueId.isEmpty()) this.uniqueId = uniqueIdFromProvider ?: this.uniqueId }
}
