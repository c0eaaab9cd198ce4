package io.vallelin.tracking.core.events.models.contracts

/**
 * A row with its primary key.
 */
interface IdContract {
    var id: Long
}
