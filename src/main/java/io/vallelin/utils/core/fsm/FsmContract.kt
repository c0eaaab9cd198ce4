/*
 * Drives a state machine: events go to states, transitions replace the active state.
 */
package io.vallelin.utils.core.fsm

interface FsmContract {

    fun handleEvent(event: Any)
    fun transition(nextState: StateContract)

}
