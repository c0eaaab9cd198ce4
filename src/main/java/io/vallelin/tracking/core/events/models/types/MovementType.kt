package io.vallelin.tracking.core.events.models.types

/**
 * How the device moves, with the activity codes of Play services' DetectedActivity.
 */
enum class MovementType(val activityType: Int) {
    IN_VEHICLE(0),
    ON_BICYCLE(1),
    ON_FOOT(2),
    STILL(3),
    UNKNOWN(4),
    TILTING(5),
    WALKING(7),
    RUNNING(8)
}
