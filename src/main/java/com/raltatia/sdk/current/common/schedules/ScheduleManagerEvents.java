package com.raltatia.sdk.current.common.schedules;

/**
 * Events that a measurement result raises for the schedules.
 */
public enum ScheduleManagerEvents {
    EMPTY,
    WIFI_ON,
    WIFI_OFF,
    WIFI_CONNECTED,
    WIFI_DISCONNECTED,
    CALL_STARTED,
    CALL_ENDED,
    BATTERY_LOW,
    BATTERY_OKAY,
    HAS_RECENT_LOCATION
}
