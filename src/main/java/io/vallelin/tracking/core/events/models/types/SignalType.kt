package io.vallelin.tracking.core.events.models.types

/**
 * The technology of a signal event.
 */
enum class SignalType {
    UNKNOWN
}
