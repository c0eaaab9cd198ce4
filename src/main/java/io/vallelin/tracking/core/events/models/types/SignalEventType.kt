package io.vallelin.tracking.core.events.models.types

/**
 * What happened to a signal.
 */
enum class SignalEventType {
    UNKNOWN
}
