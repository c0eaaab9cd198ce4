package io.vallelin.tracking.events

import android.content.Context

import io.vallelin.tracking.core.events.db.entity.SimpleEventEntity
import io.vallelin.tracking.events.contracts.EventNetworkingContract
import io.vallelin.tracking.events.contracts.EventServiceContract
import io.vallelin.tracking.events.contracts.EventServiceSettingsContract
import io.vallelin.tracking.events.trackers.TrackerManager
import io.vallelin.tracking.persistence.db.TrackingDatabase
import io.vallelin.utils.android.singleton.SingletonCompanionContract
import io.vallelin.utils.logging.xLog

import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Holds the current settings, networking and tracker manager; one shared instance is managed
 * through the companion object.
 */
class EventService(
    context: Context,
    override val appContext: Context = context.applicationContext,
    override val trackingDatabase: TrackingDatabase = TrackingDatabase.getInstance(context),
    eventServiceSettings: EventServiceSettingsContract,
    override val eventNetworkingContract: EventNetworkingContract = EventNetworking(
            context = context,
            appContext = appContext,
            eventServiceSettings = eventServiceSettings,
            trackingDatabase = trackingDatabase
    ),
    @Volatile
    override var trackerManager: TrackerManager = TrackerManager(
        appContext = appContext,
        eventServiceSettingsContract = eventServiceSettings,
        trackingDatabase = trackingDatabase
    )
) : EventServiceContract {

    /**
     * Volatile because reinitialize and init replace it while other threads may read it.
     */
    @Volatile
    override var eventServiceSettings: EventServiceSettingsContract = eventServiceSettings

    init {
        // When settings are enabled, init replaces the trackerManager given to the constructor
        // with a new one and starts it.
        init(eventServiceSettings)
    }

    /** @suppress */
    companion object : SingletonCompanionContract<EventServiceContract, EventServiceSettings> {

        /** @suppress - Reads are guarded by [mutex]. */
        @Volatile
        override var INSTANCE: EventService? = null
            get() = runBlocking {
                // Each read blocks the calling thread until mutex is free; Mutex is not reentrant,
                // so reading INSTANCE inside mutex.withLock would deadlock.
                mutex.withLock { field }
            }

        /** @suppress */
        internal val mutex: Mutex = Mutex()

        /**
         * @hide
         * @suppress */
        @Synchronized
        override fun isInitialized(): Boolean = INSTANCE != null

        /**
         * @hide
         * @suppress */
        @Synchronized
        override fun isNotInitialized(): Boolean = INSTANCE == null

        /**
         * @return EventService singleton instance for the currently
         * initialized instance.
         *
         * @throws IllegalStateException if the service has not yet been
         * initialized.
         */
        @Synchronized
        @Throws(IllegalStateException::class)
        override fun get(): EventService {
            return INSTANCE ?: throw IllegalStateException(
                    "You must first initialize this service."
            )
        }

        /**
         * @return Current singleton instance of this service,
         * an instance of:
         *
         *  [EventService]; else, returns
         *  null.
         *
         */
        @Synchronized
        override fun getOrNull(): EventService? = INSTANCE

        /**
         * @hide
         * @suppress */
        @Synchronized
        override fun initialize(context: Context, config: EventServiceSettings): EventService {

            return synchronized(EventService::class.java) {

                // INSTANCE is checked again under the lock, so racing calls build at most one
                // service; a config passed after the first call is ignored.
                INSTANCE ?: EventService(
                        context = context,
                        eventServiceSettings = config
                ).also { INSTANCE = it }
            }
        }

        /**
         * Checks to see if the [EventService] singleton instance has already been initialized,
         * if so, returns the current instance; otherwise initializes it with the provided [EventServiceSettings] object.
         *
         * see also:
         * @See [EventService.get]
         * @See [EventService.getOrNull]
         * @See [EventService.initializeIfNeeded]
         *
         * @param context: Context
         * @param config: EventServiceSettings
         *
         * @return the current instance of [EventService]
         */
        @Synchronized
        override fun initializeIfNeeded(context: Context, config: EventServiceSettings): EventService {
            // An existing instance is returned as is, so config is not applied to it; reinitialize
            // applies new settings.
            return getOrNull() ?: initialize(context, config)
        }
    }

    /**
     * @hide
     * @suppress */
    @Synchronized
    override fun insertEventEntities(
        context: Context,
        vararg eventEntity: SimpleEventEntity
    ) {
        // Writes go through the database obtained from the given context, not the trackingDatabase
        // field.
        TrackingDatabase.getInstance(context).simpleEventDao().insertOrReplace(eventEntity.toList())
    }

    /**
     * @hide Re-initializes the current instance of [EventService].
     *
     * @note WARNING: will shutdown any currently running trackers and, if enabled,
     * instantiate a new instance of [TrackerManager].
     *
     * @param eventServiceSettingsContract [EventServiceSettingsContract]
     */
    @Synchronized
    override fun reinitialize(eventServiceSettingsContract: EventServiceSettingsContract): EventServiceContract {
        eventServiceSettings = eventServiceSettingsContract
        // Running trackers are stopped before init so they never run alongside a new manager; if
        // the new settings are disabled, they stay stopped.
        trackerManager.stopTrackers()
        return init(eventServiceSettings)
    }

    /**
     * @hide
     * @suppress - Sends List of [SimpleEventEntity] objects over the network.
     */
    @Synchronized
    override fun sendSimpleEventEntities(
        simpleEventEntities: List<SimpleEventEntity>,
        deleteAfterSuccessfulSend: Boolean
    ) {
        eventNetworkingContract.sendEventsOverNetwork(
                simpleEventEntities,
                successCallback = {
                    if (deleteAfterSuccessfulSend) {
                        // A failed delete is only logged, so the sent events stay stored and may
                        // be sent again.
                        runCatching { trackingDatabase.simpleEventDao().deleteEvents(it) }
                                .onFailure {
                                    throwable -> xLog.d(throwable)
                                }
                    }
                },
                errorCallback = {
                    xLog.d(it)
                }
        )
    }

    /** @suppress */
    @Synchronized
    override fun init(eventServiceSettingsContract: EventServiceSettingsContract): EventService {
        eventServiceSettings = eventServiceSettingsContract
        // When disabled, nothing is started and the current trackerManager is kept as it is.
        if (eventServiceSettings.enabled) {
            trackerManager = TrackerManager(
                    appContext = appContext,
                    eventServiceSettingsContract = eventServiceSettings,
                    trackingDatabase = trackingDatabase
            )
            trackerManager.startTrackers()
        }
        return this
    }
}
