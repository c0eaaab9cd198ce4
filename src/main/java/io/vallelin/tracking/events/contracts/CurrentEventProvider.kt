package io.vallelin.tracking.events.contracts

import io.vallelin.tracking.core.events.models.types.BatteryEventType
import io.vallelin.tracking.core.events.models.types.MovementType
import io.vallelin.tracking.core.events.models.types.PowerEventType

/**
 * Tells the device's current battery, movement and power state, now unless a time is given.
 */
interface CurrentEventProvider {

    fun queryBatteryEventType(currentTimeMillis: Long = System.currentTimeMillis()): BatteryEventType

    fun queryMovementType(currentTimeMillis: Long = System.currentTimeMillis()): MovementType

    fun queryPowerEventType(currentTimeMillis: Long = System.currentTimeMillis()): PowerEventType
}
