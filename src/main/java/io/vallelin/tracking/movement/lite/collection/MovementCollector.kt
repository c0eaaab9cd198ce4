package io.vallelin.tracking.movement.lite.collection

import androidx.annotation.VisibleForTesting

import io.vallelin.tracking.core.events.models.types.BatteryEventType
import io.vallelin.tracking.core.events.models.types.EventName
import io.vallelin.tracking.core.events.models.types.MovementType
import io.vallelin.tracking.core.events.models.types.PowerEventType
import io.vallelin.tracking.core.events.models.types.TransitionType
import io.vallelin.tracking.events.contracts.EventListener
import io.vallelin.tracking.events.trackers.location.ActiveLocationEventTracker
import io.vallelin.tracking.movement.lite.collection.states.InitialState
import io.vallelin.utils.core.fsm.FsmContract
import io.vallelin.utils.core.fsm.FsmOwnerContract
import io.vallelin.utils.core.fsm.SimpleFsm
import io.vallelin.utils.core.fsm.StateContract
import io.vallelin.utils.logging.xLog

import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 *
 * This object receives tracking events and feeds them into its state machine.
 */
internal object MovementCollector: FsmOwnerContract,
        EventListener {

    /**
     * Volatile because init() writes this without the monitor, so other threads still see the
     * latest tracker.
     */
    @Volatile
    internal var activeLocationEventTracker: ActiveLocationEventTracker? = null

    /**
     * Must be declared before the init block; otherwise the transition below would find it unset.
     */
    private val stateMachine: FsmContract = SimpleFsm(this)

    /**
     * Declared before the init block: the initial state reads fsm, which locks this mutex, from
     * another thread.
     */
    private val mutex = Mutex()

    // INITIALIZES THE STATEMACHINE
    init {
        stateMachine.transition(InitialState())
    }


    /**
     * Returns the current state of the [stateMachine].
     */
    @Synchronized
    @VisibleForTesting
    fun getCurrentState(): StateContract? = (fsm as SimpleFsm).currentState


    /**
     * Gets the [stateMachine] for this [FsmOwnerContract].
     *
     * @return [FsmContract]
     */
    override val fsm: FsmContract
        /**
         * runBlocking holds the calling thread, and the object monitor, until the mutex is
         * acquired.
         */
        @Synchronized get() = runBlocking {
            mutex.withLock {
                stateMachine
            }
        }


    /**
     * Logs the event and forwards it to the state machine.
     *
     * @param event
     */
    @Synchronized
    fun handleEvent(event: Any) {
        xLog.v("handleEvent: ${event.javaClass.simpleName} $event")
        fsm.handleEvent(event)
    }


    /**
     * Init [MovementCollector]
     *
     * @param activeLocationEventTracker
     */
    fun init(activeLocationEventTracker: ActiveLocationEventTracker?) {
        // Passing null clears the tracker.
        this.activeLocationEventTracker = activeLocationEventTracker
    }


    /**
     * Receives a [BatteryEventType] and passes it to the state machine.
     *
     * @param batteryEventType
     */
    @Synchronized
    override fun onBatteryEventType(batteryEventType: BatteryEventType) {
        xLog.d("onBatteryEventType $batteryEventType")
        handleEvent(batteryEventType)
    }


    /**
     * Receives an [EventName] and passes it to the state machine.
     *
     * @param eventName
     */
    @Synchronized
    override fun onEventName(eventName: EventName) {
        xLog.d("onEventName: $eventName")
        handleEvent(eventName)
    }


    /**
     * Receives a [MovementType] and [TransitionType]; only the [MovementType] is passed to the
     * state machine.
     *
     * @param movementType
     * @param transitionType
     */
    @Synchronized
    override fun onMovementEvent(movementType: MovementType, transitionType: TransitionType?) {
        xLog.d("onMovementEvent: $movementType $transitionType")
        // transitionType is only logged; the state machine never receives it.
        handleEvent(movementType)
    }


    /**
     * Receives a [PowerEventType] and passes it to the state machine.
     *
     * @param powerEventType
     */
    @Synchronized
    override fun onPowerEventType(powerEventType: PowerEventType) {
        xLog.d("onPowerEventType: $powerEventType")
        handleEvent(powerEventType)
    }

}

/**
 * Yields null for any owner other than this object.
 */
internal fun FsmOwnerContract.asMovementCollector(): MovementCollector? = this as? MovementCollector
