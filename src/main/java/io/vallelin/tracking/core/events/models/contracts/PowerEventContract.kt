/*
 * Power event with a mutable integer battery percentage and two enum types for battery and power.
 */
package io.vallelin.tracking.core.events.models.contracts

import io.vallelin.tracking.core.events.models.types.BatteryEventType
import io.vallelin.tracking.core.events.models.types.PowerEventType

interface PowerEventContract : EventContract {
    var batteryEventType: BatteryEventType
    var batteryPercentage: Int
    var powerEventType: PowerEventType
}
