package io.vallelin.tracking.movement.lite.collection.states

import io.vallelin.utils.core.fsm.StateContract

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * A state of the movement collector; [ioScopeBrief] runs its short work off the caller's thread.
 */
internal abstract class BaseMovementState : StateContract {

    val ioScopeBrief: CoroutineScope = CoroutineScope(Dispatchers.IO)
}
