/*
 * Nullable list of ids grouped into an aggregate; implementers may leave it null.
 */
package io.vallelin.tracking.core.events.models.contracts

interface IdAggregationContract {
    var ids: List<Long>?
}
