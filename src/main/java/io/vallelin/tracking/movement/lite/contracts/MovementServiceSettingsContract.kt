package io.vallelin.tracking.movement.lite.contracts

import io.vallelin.tracking.events.trackers.power.PowerBatteryHelperContract
import io.vallelin.tracking.movement.lite.MovementLocationListener
import io.vallelin.tracking.movement.lite.helpers.LocationEventMovementHelper

interface MovementServiceSettingsContract {

    /* === EVENT TRACKER FLAGS === */

    // Events
    val batteryEventMinutesAgo: Int

    val powerBatteryHelper: PowerBatteryHelperContract

    /**
     * Whether the active location event tracker is enabled
     *
     * @see [activeLocReqPriority]
     * @see [activeLocReqExpDurationMillis]
     */
    val enableActiveLocationEventTracker: Boolean

    /**
     * Whether movement tracking is enabled
     */
    // Tracking Methods
    val enabled: Boolean

    // Priority of the active location request
    val activeLocReqPriority: Int

    // Expire in milliseconds
    val activeLocReqExpDurationMillis: Long

    /**
     * Speed and acceleration thresholds that LocationEventMovementHelper judges IN_VEHICLE
     * against.
     */
    val locationMovementHelperConfig: LocationEventMovementHelper.Config

    /**
     * User callbacks for movement locations
     *
     * @see [MovementLocationListener]
     */
    val movementLocationListeners: List<MovementLocationListener>

    /**
     * Always the exact negation of enabled.
     */
    fun disabled(): Boolean {
        return !enabled
    }

}
