/*
 * Single mutable uniqueId string, which updateUniqueIdIfNeeded fills when empty.
 */
package io.vallelin.tracking.core.events.models.contracts

interface UniqueIdContract {
    var uniqueId: String
}
