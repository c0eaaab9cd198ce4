/*
 * Single mutable source string property for types that record a source.
 */
package io.vallelin.tracking.core.events.models.contracts

interface SourceContract {
    var source: String
}
