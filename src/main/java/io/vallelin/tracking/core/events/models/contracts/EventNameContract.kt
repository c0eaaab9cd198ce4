/*
 * Single mutable event name property for types that carry a name.
 */
package io.vallelin.tracking.core.events.models.contracts

interface EventNameContract {
    var eventName: String
}
