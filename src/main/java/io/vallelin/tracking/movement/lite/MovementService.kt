/*
 * Works out the current movement, power and battery state, hands each to MovementCollector
 * whenever a batch of locations arrives, and then lets every configured movement location listener
 * decide whether to act on that batch. The companion object builds and holds one shared instance.
 * Construction runs init, which registers the service with ListenerManager only when the settings
 * are enabled. reinitialize swaps the settings, creates or stops the active location tracker to
 * match them, and then runs init again.
 */
package io.vallelin.tracking.movement.lite

import android.content.Context
import android.location.Location
import androidx.annotation.VisibleForTesting
import io.vallelin.tracking.core.events.models.types.BatteryEventType
import io.vallelin.tracking.core.events.models.types.MovementType
import io.vallelin.tracking.core.events.models.types.PowerEventType
import io.vallelin.tracking.events.contracts.CurrentEventProvider
import io.vallelin.tracking.events.contracts.ListenerManager
import io.vallelin.tracking.events.contracts.LocationUpdateListener
import io.vallelin.tracking.events.trackers.location.ActiveLocationEventTracker
import io.vallelin.tracking.movement.lite.collection.MovementCollector
import io.vallelin.tracking.movement.lite.contracts.MovementHelperContract
import io.vallelin.tracking.movement.lite.contracts.MovementServiceContract
import io.vallelin.tracking.movement.lite.helpers.EventMovementHelper
import io.vallelin.tracking.movement.lite.helpers.LocationEventMovementHelper
import io.vallelin.tracking.persistence.db.TrackingDatabase
import io.vallelin.utils.android.singleton.SingletonCompanionContract
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The default helpers take their location config from the settings passed here, and reinitialize
 * does not rebuild them, so later settings changes leave that config as it was. The default
 * tracker is created only when the settings enable it.
 */
class MovementService(
    context: Context,
    val trackingDatabase: TrackingDatabase,
    override val appContext: Context = context.applicationContext,
    @Volatile
    override var movementServiceSettings: MovementServiceSettings,
    val movementHelpers: List<MovementHelperContract> = listOf(
        EventMovementHelper(trackingDatabase = trackingDatabase),
        LocationEventMovementHelper(
            locationEventDao = trackingDatabase.locationEventDao(),
            config = movementServiceSettings.locationMovementHelperConfig
        )
    ),
    @Volatile
    var activeLocationEventTracker: ActiveLocationEventTracker? =
        provideActiveLocationEventTrackerOrNull(appContext, trackingDatabase, movementServiceSettings)
) : MovementServiceContract, LocationUpdateListener, CurrentEventProvider {

    /**
     * Runs after every constructor default has been evaluated, so it receives the default tracker
     * when no tracker was passed in.
     */
    init {
        init(activeLocationEventTracker)
    }

    /**
     * When the settings are disabled, this does nothing at all. It neither registers nor
     * unregisters anything, and it leaves MovementCollector untouched.
     */
    fun init(activeLocationEventTracker: ActiveLocationEventTracker?) {
        if (movementServiceSettings.enabled) {
            ListenerManager.setProvider(this)
            ListenerManager.registerListener(this)
            MovementCollector.init(activeLocationEventTracker)
        }
    }

    /**
     * Every query here is called without a time argument, so it uses the contract's default. The
     * movement type is queried again for each listener, so listeners may see a different value
     * than the one given to the collector.
     */
    override fun onLocationsReceived(locations: List<Location>) {
        MovementCollector.handleEvent(queryMovementType())
        MovementCollector.handleEvent(queryPowerEventType())
        MovementCollector.handleEvent(queryBatteryEventType())

        movementServiceSettings.movementLocationListeners.forEach {
            it.notifyIfNeeded(
                movementType = queryMovementType(),
                locations = locations
            )
        }
    }

    /**
     * currentTime is ignored, and the result comes straight from powerBatteryHelper for the app
     * context.
     */
    override fun queryBatteryEventType(currentTime: Long): BatteryEventType =
        movementServiceSettings.powerBatteryHelper.provideBatteryEventType(appContext)

    /**
     * Reports IN_VEHICLE as soon as any helper says a vehicle movement is in progress at
     * currentTime, and stops checking there. With no helpers, or none in progress, the result is
     * UNKNOWN.
     */
    override fun queryMovementType(currentTime: Long): MovementType =
        if (movementHelpers.any { it.isInProgress(MovementType.IN_VEHICLE, currentTime) }) {
            MovementType.IN_VEHICLE
        } else {
            MovementType.UNKNOWN
        }

    /**
     * Like the battery query, this ignores currentTime.
     */
    override fun queryPowerEventType(currentTime: Long): PowerEventType =
        movementServiceSettings.powerBatteryHelper.provideCurrentPowerState(appContext)

    @Synchronized
    fun reinitialize(
        newMovementServiceSettings: MovementServiceSettings
    ) {
        // The new settings are stored first, because the tracker decision and the final init below
        // both read this field.
        this.movementServiceSettings = newMovementServiceSettings
        if (this.movementServiceSettings.disabled()) {
            // This empties ListenerManager as a whole, not only this service's own registration.
            ListenerManager.clearListeners()
        }

        when (movementServiceSettings.enableActiveLocationEventTracker) {
            true -> {
                // An existing tracker is kept as it is, and a new one is built only when none
                // exists yet.
                activeLocationEventTracker =
                    this.activeLocationEventTracker ?: provideActiveLocationEventTrackerOrNull(
                        appContext,
                        trackingDatabase,
                        movementServiceSettings
                    )
            }
            false -> {
                this.activeLocationEventTracker?.let {
                    // Stopping runs on GlobalScope with an empty completion callback, so
                    // reinitialize returns without waiting for it.
                    GlobalScope.launch {
                        it.stopTracking {

                        }
                    }
                }
                // The field is cleared at once, so the old tracker may still be stopping after
                // this reference is gone.
                activeLocationEventTracker = null
            }
        }

        // With enabled settings, this registers the service with ListenerManager and passes the
        // current tracker, or null, to MovementCollector again.
        init(activeLocationEventTracker)
    }

    companion object : SingletonCompanionContract<MovementServiceContract, MovementServiceSettings> {
        /**
         * Blocks the calling thread until the mutex is free; the setter writes without taking it.
         */
        @Volatile
        override var INSTANCE: MovementService? = null
            get() = runBlocking { mutex.withLock { field } }
        val mutex = Mutex()

        @VisibleForTesting
        internal fun provideActiveLocationEventTrackerOrNull(
            appContext: Context,
            trackingDatabase: TrackingDatabase,
            movementServiceSettings: MovementServiceSettings
        ): ActiveLocationEventTracker? {
            return when (movementServiceSettings.enableActiveLocationEventTracker) {
                // The tracker is created with startTracking set to false, so it does not begin
                // tracking when it is built.
                true -> ActiveLocationEventTracker(
                    appContext = appContext,
                    trackingDatabase = trackingDatabase,
                    startTracking = false
                )
                else -> null
            }
        }

        @Synchronized
        override fun isInitialized(): Boolean = INSTANCE != null

        @Synchronized
        override fun isNotInitialized(): Boolean = !isInitialized()

        /**
         * Throws a plain Throwable, so a handler that catches only Exception will not catch it.
         */
        @Synchronized
        override fun get(): MovementService = INSTANCE ?: throw Throwable(
            "You need to initialize MovementService first."
        )

        @Synchronized
        override fun getOrNull(): MovementService? = INSTANCE

        @Synchronized
        override fun initialize(context: Context, config: MovementServiceSettings): MovementService {
            // Both the companion monitor and the class monitor are held here. If an instance
            // already exists, it is returned unchanged and the given config is ignored.
            synchronized(MovementService::class.java) {
                var instance: MovementService? = INSTANCE
                if (instance == null) {
                    instance = MovementService(
                        context = context,
                        trackingDatabase = TrackingDatabase.getInstance(context),
                        movementServiceSettings = config
                    )
                    INSTANCE = instance
                }
                return instance
            }
        }

        @Synchronized
        override fun initializeIfNeeded(context: Context, config: MovementServiceSettings): MovementService {
            // The quick read skips locking when an instance already exists. initialize checks
            // INSTANCE again under its locks, so a config is applied only by the call that creates
            // the instance.
            val instance: MovementService? = INSTANCE
            return instance ?: initialize(context, config)
        }
    }
}
