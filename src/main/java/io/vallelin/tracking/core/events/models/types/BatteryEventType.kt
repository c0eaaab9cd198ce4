package io.vallelin.tracking.core.events.models.types

/**
 * What the battery does.
 */
enum class BatteryEventType {
    CHARGING,
    DISCHARGING,
    NO_CHANGE,
    UNKNOWN
}
