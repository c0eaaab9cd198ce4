/*
 * Waiting state that logs entry, exit and each event, and moves the owner's state machine to a new
 * InVehicleState only on a MovementType.IN_VEHICLE event.
 */
package io.vallelin.tracking.movement.lite.collection.states

import io.vallelin.tracking.core.events.models.types.MovementType
import io.vallelin.utils.core.fsm.FsmOwnerContract
import io.vallelin.utils.logging.xLog

internal class NotInVehicleState : BaseMovementState() {

    @Synchronized
    override fun onEnter(owner: FsmOwnerContract) {
        xLog.i("onEnter: ${this::class.java.simpleName}")
    }

    @Synchronized
    override fun onEvent(owner: FsmOwnerContract, event: Any) {
        xLog.i("${this::class.java.simpleName} - onEvent: $event")
        // Events of any other value or type fall through with no effect.
        when (event) {
            MovementType.IN_VEHICLE -> owner.fsm.transition(InVehicleState())
        }
    }

    @Synchronized
    override fun onExit(owner: FsmOwnerContract) {
        xLog.i("onExit: ${this::class.java.simpleName}")
    }

}
