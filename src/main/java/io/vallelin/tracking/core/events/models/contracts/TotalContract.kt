package io.vallelin.tracking.core.events.models.contracts

/**
 * A count of events.
 */
interface TotalContract {
    var total: Int
}
