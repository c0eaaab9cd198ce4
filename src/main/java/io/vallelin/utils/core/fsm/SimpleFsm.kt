/*
 * Forwards each event to the current state and switches states by calling the old state's exit,
 * then the new state's enter, all under the instance lock.
 */
package io.vallelin.utils.core.fsm

import androidx.annotation.VisibleForTesting

open class SimpleFsm(val owner: FsmOwnerContract)
  : FsmContract {

  @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED) var currentState: StateContract? = null

  @Synchronized override fun handleEvent(event: Any) {
    currentState?.onEvent(owner, event)
  }

  @Synchronized override fun transition(nextState: StateContract) {
    currentState?.onExit(owner)
    currentState = nextState
    nextState.onEnter(owner)
  }

}
