package io.vallelin.tracking.events.contracts

import io.vallelin.tracking.core.events.models.types.BatteryEventType
import io.vallelin.tracking.core.events.models.types.EventName
import io.vallelin.tracking.core.events.models.types.MovementType
import io.vallelin.tracking.core.events.models.types.PowerEventType
import io.vallelin.tracking.core.events.models.types.TransitionType

/**
 * Listens to the events that [ListenerManager] hands on.
 */
interface EventListener {

    fun onBatteryEventType(batteryEventType: BatteryEventType)

    fun onEventName(eventName: EventName)

    fun onMovementEvent(movementType: MovementType, transitionType: TransitionType?)

    fun onPowerEventType(powerEventType: PowerEventType)
}
