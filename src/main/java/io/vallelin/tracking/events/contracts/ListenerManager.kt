package io.vallelin.tracking.events.contracts

import android.location.Location
import androidx.annotation.VisibleForTesting
import io.vallelin.tracking.core.events.models.types.BatteryEventType
import io.vallelin.tracking.core.events.models.types.EventName
import io.vallelin.tracking.core.events.models.types.MovementType
import io.vallelin.tracking.core.events.models.types.PowerEventType
import io.vallelin.tracking.core.events.models.types.TransitionType
import java.util.concurrent.CopyOnWriteArraySet
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Process-wide registry. Every notifyAll method only schedules delivery on notifyScope, so it
 * returns before any listener has run.
 */
object ListenerManager: ListenerManagerContract {

    /**
     * Copy-on-write set: a listener equal to one already present is not added again, and iteration
     * never fails if listeners register or unregister during delivery.
     */
    @VisibleForTesting
    internal val locationResultListeners: MutableSet<LocationUpdateListener> = CopyOnWriteArraySet()

    @VisibleForTesting
    internal val eventListeners: MutableSet<EventListener> = CopyOnWriteArraySet()

    /**
     * Dispatchers.IO runs on several threads, so two notifications sent back to back may reach
     * listeners in either order or at the same time.
     */
    @VisibleForTesting
    internal val notifyScope: CoroutineScope =
        CoroutineScope(SupervisorJob() + Dispatchers.IO + CoroutineExceptionHandler { _, _ -> })

    @get:VisibleForTesting
    val eventListenersListSize: Int
        @Synchronized get() {
            return eventListeners.size
        }

    /**
     * Volatile so readers see the latest provider without taking the monitor. Until setProvider
     * runs, queries report DISCHARGING, UNKNOWN movement and UNKNOWN power.
     */
    @Volatile
    override var currentEventProvider: CurrentEventProvider = object : CurrentEventProvider {

        override fun queryBatteryEventType(currentTimeMillis: Long): BatteryEventType {
            return BatteryEventType.DISCHARGING
        }

        override fun queryMovementType(currentTimeMillis: Long): MovementType {
            return MovementType.UNKNOWN
        }

        override fun queryPowerEventType(currentTimeMillis: Long): PowerEventType {
            return PowerEventType.UNKNOWN
        }

    }

    /**
     * Clears all listeners from tracking
     *
     * - [LocationUpdateListener]
     * - [EventListener]
     */
    @Synchronized
    fun clearListeners() {
        // Deliveries already scheduled but not yet started will find empty sets and reach no
        // listener.
        eventListeners.clear()
        locationResultListeners.clear()
    }

    /**
     * Notifies that listens for [BatteryEventType] that a particular [BatteryEventType]
     * *has occurred.
     *
     * @see [registerEventListener]
     *
     * @param batteryEventType The [BatteryEventType] to notify listeners about
     */
    override @Synchronized
    fun notifyAllBatteryEventType(batteryEventType: BatteryEventType) {
        // The set is read when the coroutine runs, not when this is called, so a listener added or
        // removed in between is included or skipped. The lock covers only scheduling, not
        // delivery.
        notifyScope.launch {
            // A listener that throws ends this pass, and listeners after it are not called.
            eventListeners.iterator().forEach {
                it.onBatteryEventType(batteryEventType)
            }
        }.start()

    }

    /**
     * Notifies that listens for [EventName] that a particular [EventName] *has occurred.
     *
     * @see [registerEventListener]
     *
     * @param eventName an [EventName]
     */
    override @Synchronized
    fun notifyAllEventName(eventName: EventName) {
        notifyScope.launch {
            eventListeners.iterator().forEach {
                it.onEventName(eventName)
            }
        }.start()

    }

    /**
     * Notifies that listens for [Location] detected by tracking.
     *
     * @see [registerListener]
     *
     * @param locations the [Location]s to pass to each [LocationUpdateListener]
     */
    override @Synchronized
    fun notifyAllLocationResult(locations: List<Location>) {
        // Every listener gets the same list instance, so changes the caller makes to it after this
        // call can be seen by listeners.
        notifyScope.launch {
            locationResultListeners.iterator().forEach {
                it.onLocationsReceived(locations)
            }
        }.start()

    }

    /**
     * Notifies that listens for [MovementType] that a particular [MovementType] *has occurred.
     *
     * @see [registerEventListener]
     *
     * @param movementType The [MovementType] to notify listeners about
     */
    override @Synchronized
    fun notifyAllMovementType(movementType: MovementType, transitionType: TransitionType) {
        notifyScope.launch {
            eventListeners.iterator().forEach {
                it.onMovementEvent(movementType, transitionType)
            }
        }.start()
    }

    /**
     * Notifies that listens for [PowerEventType] that a particular [PowerEventType] *has occurred.
     *
     * @see [registerEventListener]
     *
     * @param powerEventType The [PowerEventType] to notify listeners about
     */
    override @Synchronized
    fun notifyAllPowerEventType(powerEventType: PowerEventType) {
        notifyScope.launch {
            eventListeners.iterator().forEach {
                it.onPowerEventType(powerEventType)
            }
        }.start()

    }

    /**
     * Registers [EventListener] for firing events on desired changes within tracking.
     *
     * @param eventListener the [EventListener] based on desired `set` that reports back events
     * from tracking
     * @see [EventListener]
     */
    override @Synchronized
    fun registerEventListener(eventListener: EventListener) {
        eventListeners.add(eventListener)
    }

    /**
     * Registers [LocationUpdateListener] for location updates from tracker.
     * @see [LocationUpdateListener]
     */
    override @Synchronized
    fun registerListener(locationUpdateListener: LocationUpdateListener) {
        locationResultListeners.add(locationUpdateListener)
    }

    /**
     * Sets the active [CurrentEventProvider] for the most up to date data crucial in maintaining
     * tracking state throughout the tracking lifecycle.
     *
     * @see CurrentEventProvider
     *
     * @param currentEventProvider user defined [CurrentEventProvider]
     */
    override @Synchronized
    fun setProvider(currentEventProvider: CurrentEventProvider) {
        this.currentEventProvider = currentEventProvider
    }

    /**
     * Unregisters [EventListener] for firing events on desired changes within tracking.
     *
     * @param eventListener the [EventListener] based on desired `set` that reports back events
     * from tracking
     * @see [EventListener]
     */
    override @Synchronized
    fun unregisterEventListener(eventListener: EventListener) {
        eventListeners.remove(eventListener)
    }

    /**
     * Unregisters [LocationUpdateListener].
     * @see [LocationUpdateListener]
     */
    override @Synchronized
    fun unregisterListener(locationUpdateListener: LocationUpdateListener) {
        locationResultListeners.remove(locationUpdateListener)
    }

}
