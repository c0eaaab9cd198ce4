package io.vallelin.tracking.movement.lite.collection.states

import io.vallelin.tracking.core.events.models.types.MovementType
import io.vallelin.tracking.core.events.models.types.TransitionType
import io.vallelin.tracking.events.contracts.ListenerManager
import io.vallelin.tracking.movement.lite.collection.asMovementCollector
import io.vallelin.utils.core.fsm.FsmOwnerContract
import io.vallelin.utils.logging.xLog

import kotlinx.coroutines.launch

/**
 * The device is in a vehicle: the event listeners are told, and the active location tracker, if
 * the collector has one, gives frequent fixes until another movement type comes.
 */
internal class InVehicleState : BaseMovementState() {

    @Synchronized
    override fun onEnter(owner: FsmOwnerContract) {
        xLog.i("onEnter: ${this::class.java.simpleName}")
        ListenerManager.notifyAllMovementType(MovementType.IN_VEHICLE, TransitionType.ENTER)
        owner.asMovementCollector()?.activeLocationEventTracker?.let { tracker ->
            ioScopeBrief.launch { tracker.startTracking() }
        }
    }

    @Synchronized
    override fun onEvent(owner: FsmOwnerContract, event: Any) {
        xLog.i("${this::class.java.simpleName} - onEvent: $event")
        if (event is MovementType && event != MovementType.IN_VEHICLE) {
            owner.fsm.transition(NotInVehicleState())
        }
    }

    @Synchronized
    override fun onExit(owner: FsmOwnerContract) {
        xLog.i("onExit: ${this::class.java.simpleName}")
        owner.asMovementCollector()?.activeLocationEventTracker?.let { tracker ->
            ioScopeBrief.launch { tracker.stopTracking() }
        }
    }
}
