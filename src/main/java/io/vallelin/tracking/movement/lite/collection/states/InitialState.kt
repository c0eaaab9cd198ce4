/*
 * Starting state of the movement collector's state machine: entering it registers the owner as an
 * event listener on a background coroutine, then moves the machine to CheckMovementState; events
 * and exit are only logged.
 */
package io.vallelin.tracking.movement.lite.collection.states

import io.vallelin.tracking.movement.lite.collection.MovementCollector
import io.vallelin.tracking.events.contracts.ListenerManager
import io.vallelin.utils.core.fsm.FsmOwnerContract
import io.vallelin.utils.logging.xLog
import kotlinx.coroutines.launch

internal class InitialState : BaseMovementState() {

    @Synchronized
    override fun onEnter(owner: FsmOwnerContract) {
        xLog.i("onEnter: ${this::class.java.simpleName}")
        // The lock covers only the launch; this body runs later, outside it.
        ioScopeBrief.launch {
            val movementCollector = owner as MovementCollector
            ListenerManager.registerEventListener(movementCollector)

            owner.fsm.transition(CheckMovementState())
        }
    }

    override fun onEvent(owner: FsmOwnerContract, event: Any) {
        xLog.i("${InitialState::class.java.simpleName} - onEvent: $event")
    }

    override fun onExit(owner: FsmOwnerContract) {
        xLog.i("onExit: ${InitialState::class.java.simpleName}")
    }
}
