package io.vallelin.tracking.core.events.models.types

/**
 * The trackers, by the names that the settings enable them with.
 */
enum class TrackerType {
    IN_MEMORY_TRACKER,
    JOB_INFO_TRACKER,
    APP_STATE_TRACKER,
    POWER_BATTERY_RECEIVER_TRACKER,
    POWER_BATTERY_EVENT_TRACKER,
    UI_MODE_TRACKER,
    WIFI_SCAN_RESULTS_TRACKER,
    ACTIVE_LOCATION_EVENT_TRACKER
}
