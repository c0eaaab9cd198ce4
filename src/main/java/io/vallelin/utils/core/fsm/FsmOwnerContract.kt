/*
 * Exposes the owner's state machine; states receive this owner in every callback.
 */
package io.vallelin.utils.core.fsm

interface FsmOwnerContract {

    val fsm : FsmContract

}
