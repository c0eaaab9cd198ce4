/*
 * Callbacks a state receives on entry, for each event, and on exit.
 */
package io.vallelin.utils.core.fsm

interface StateContract {

    fun onEnter(owner: FsmOwnerContract)
    fun onEvent(owner: FsmOwnerContract, event: Any)
    fun onExit(owner: FsmOwnerContract)

}
