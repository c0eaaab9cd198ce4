/*
 * Holds the fixed configuration read through MovementServiceSettingsContract: an on/off switch,
 * the movement location listeners, the active location request priority and expiry, a battery
 * event window in minutes, and the movement helper config.
 */
package io.vallelin.tracking.movement.lite

import io.vallelin.tracking.events.trackers.power.PowerBatteryHelper
import io.vallelin.tracking.events.trackers.power.PowerBatteryHelperContract
import io.vallelin.tracking.movement.lite.contracts.MovementServiceSettingsContract
import io.vallelin.tracking.movement.lite.helpers.LocationEventMovementHelper

/**
 * As a data class, settings with equal values compare equal and copy() can change single fields;
 * powerBatteryHelper defaults to the PowerBatteryHelper object unless another contract is passed.
 */
data class MovementServiceSettings(override val enabled: Boolean,
                                   override val movementLocationListeners: List<MovementLocationListener>,
                                   override val enableActiveLocationEventTracker: Boolean,
                                   override val activeLocReqPriority: Int,
                                   override val activeLocReqExpDurationMillis: Long,
                                   override val batteryEventMinutesAgo: Int,
                                   override val locationMovementHelperConfig: LocationEventMovementHelper.Config,
                                   override val powerBatteryHelper: PowerBatteryHelperContract =
                                           PowerBatteryHelper) : MovementServiceSettingsContract
