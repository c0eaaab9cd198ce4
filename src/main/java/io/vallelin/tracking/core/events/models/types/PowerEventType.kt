package io.vallelin.tracking.core.events.models.types

/**
 * Whether the device is plugged in.
 */
enum class PowerEventType {
    CONNECTED,
    DISCONNECTED,
    UNKNOWN
}
