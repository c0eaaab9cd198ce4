package io.vallelin.tracking.events.contracts

import android.location.Location
import io.vallelin.tracking.core.events.models.types.BatteryEventType
import io.vallelin.tracking.core.events.models.types.EventName
import io.vallelin.tracking.core.events.models.types.MovementType
import io.vallelin.tracking.core.events.models.types.PowerEventType
import io.vallelin.tracking.core.events.models.types.TransitionType

/**
 * There are two separate listener groups. An EventListener receives every battery, event name,
 * movement and power notice. A LocationUpdateListener receives only location batches.
 * currentEventProvider is nullable here, but ListenerManager never holds null and starts with a
 * default provider. The notify methods promise nothing about listeners having run when they
 * return, and ListenerManager delivers on a background coroutine. In ListenerManager, registering
 * an equal listener twice keeps one entry, and unregistering one never registered does nothing.
 */
interface ListenerManagerContract {

    /**
     * Retrieves the currently set [CurrentEventProvider]
     *
     * @see [setProvider]
     */
    val currentEventProvider: CurrentEventProvider?

    /**
     * Notifies that listens for [BatteryEventType] that a particular [BatteryEventType]
     * *has occurred.
     *
     * @see [registerEventListener]
     *
     * @param batteryEventType The [BatteryEventType] to notify listeners about
     */
    fun notifyAllBatteryEventType(batteryEventType: BatteryEventType)

    /**
     * Notifies that listens for [EventName] that a particular [EventName] *has occurred.
     *
     * @see [registerEventListener]
     *
     * @param eventName an [EventName]
     */
    fun notifyAllEventName(eventName: EventName)

    /**
     * Notifies that listens for [Location] detected by tracking.
     *
     * @see [registerListener]
     *
     * @param locations the [Location]s to pass to each [LocationUpdateListener]
     */
    fun notifyAllLocationResult(locations: List<Location>)

    /**
     * Notifies that listens for [MovementType] that a particular [MovementType]
     * *has occurred.
     *
     * @see [registerEventListener]
     *
     * @param movementType The [MovementType] to notify listeners about
     */
    fun notifyAllMovementType(movementType: MovementType, transitionType: TransitionType)

    /**
     * Notifies that listens for [PowerEventType] that a particular [PowerEventType]
     * *has occurred.
     *
     * @see [registerEventListener]
     *
     * @param powerEventType The [PowerEventType] to notify listeners about
     */
    fun notifyAllPowerEventType(powerEventType: PowerEventType)

    /**
     * Registers [EventListener] for firing events on desired changes within
     * tracking.
     *
     * @param eventListener the [EventListener] based on desired `set` that reports
     *        back events from tracking
     * @see [EventListener]
     */
    fun registerEventListener(eventListener: EventListener)

    /**
     * Registers [LocationUpdateListener] for location updates from tracker.
     *
     * @param locationUpdateListener the [LocationUpdateListener] based on desired `set` that reports
     *        back location updates from tracking
     * @see [LocationUpdateListener]
     */
    fun registerListener(locationUpdateListener: LocationUpdateListener)

    /**
     * Sets the active [CurrentEventProvider] for the most up to date data crucial in maintaining
     * tracking state throughout the tracking lifecycle.
     *
     * @see [CurrentEventProvider]
     *
     * @param currentEventProvider user defined [CurrentEventProvider]
     */
    fun setProvider(currentEventProvider: CurrentEventProvider)


    /**
     * Unregisters [EventListener] for firing events on desired changes within
     * tracking.
     *
     * @param eventListener the [EventListener] based on desired `set` that reports
     *        back events from tracking
     * @see [EventListener]
     */
    fun unregisterEventListener(eventListener: EventListener)

    /**
     * Unregisters [LocationUpdateListener]
     *
     * @param locationUpdateListener the [LocationUpdateListener] based on desired `set` that previously
     *        reported back location updates from tracking
     * @see [LocationUpdateListener]
     */
    fun unregisterListener(locationUpdateListener: LocationUpdateListener)

}
