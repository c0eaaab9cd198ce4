package io.vallelin.tracking.movement.lite.collection.states

import io.vallelin.tracking.core.events.models.types.MovementType
import io.vallelin.tracking.events.contracts.ListenerManager
import io.vallelin.utils.core.fsm.FsmOwnerContract
import io.vallelin.utils.logging.xLog

import kotlinx.coroutines.launch

/**
 * Asks the current event provider how the device moves and goes to the matching state; a
 * movement event that comes first decides instead.
 */
internal class CheckMovementState : BaseMovementState() {

    @Synchronized
    override fun onEnter(owner: FsmOwnerContract) {
        xLog.i("onEnter: ${this::class.java.simpleName}")
        ioScopeBrief.launch {
            ListenerManager.currentEventProvider.queryMovementType().let { owner.fsm.handleEvent(it) }
        }
    }

    @Synchronized
    override fun onEvent(owner: FsmOwnerContract, event: Any) {
        xLog.i("${this::class.java.simpleName} - onEvent: $event")
        when (event) {
            MovementType.IN_VEHICLE -> owner.fsm.transition(InVehicleState())
            is MovementType -> owner.fsm.transition(NotInVehicleState())
        }
    }

    @Synchronized
    override fun onExit(owner: FsmOwnerContract) {
        xLog.i("onExit: ${this::class.java.simpleName}")
    }
}
