/*
 * Keeps the providers for the SDK's shared services and hands out what they produce through typed
 * getters. `init` stores the given entities, sets up the logger, marks the object initialized,
 * writes any pending exception log and then runs the caller's callback. `initIfNeeded` and
 * `initSafely` wrap `init` so it runs once and failures are logged instead of crashing. Getters
 * for the `lateinit` entities must not be called before `init` has run.
 */
package io.vallelin.locs.finder

import android.content.Context

import androidx.annotation.VisibleForTesting

import io.vallelin.consent.network.ConsentNetworkService
import io.vallelin.locs.common.utils.XLoggerHelper
import io.vallelin.locs.contextprovider.ContextProvider
import io.vallelin.locs.finder.consent.ConsentNetworkEntity
import io.vallelin.locs.finder.db.DatabaseEntity
import io.vallelin.locs.finder.events.EventServiceEntity
import io.vallelin.locs.finder.movement.MovementServiceEntity
import io.vallelin.locs.finder.network.NetworkEntity
import io.vallelin.locs.initialize.AndroidValleLinImpl
import io.vallelin.locs.utils.JobSchedulerUtil
import io.vallelin.locs.utils.MainConfigUtil
import io.vallelin.locs.utils.throwIfDebug
import io.vallelin.networkmodule.network.NetworkService
import io.vallelin.persistence.AppDatabase
import io.vallelin.tracking.events.EventService
import io.vallelin.tracking.movement.lite.MovementService
import io.vallelin.utils.logging.xLog
import io.vallelin.xlog.XLogger

/**
 * EntityFinder holds the [IEntity] instances that provide the SDK's shared
 * services (database, network, consent, events and movement).
 */
object EntityFinder {

    /**
     * Being `lateinit`, reading this before `init` throws UninitializedPropertyAccessException, so
     * `getNetworkService` has no null path.
     */
    @Volatile private lateinit var networkEntity: IEntity

    @Volatile private lateinit var databaseEntity: IEntity

    /**
     * Can also be set alone through `initializeConsentNetworkEntity`, without `init` running.
     */
    @VisibleForTesting
    @Volatile var consentNetworkEntity: IEntity? = null

    @Volatile private var eventServiceEntity: IEntity? = null

    @Volatile private var movementServiceEntity: IEntity? = null

    /**
     * Written only after every entity is assigned. Because it is volatile, a thread that reads
     * true outside the lock also sees those assignments.
     */
    @VisibleForTesting
    @Volatile var initialized: Boolean = false

    fun getAppDatabase(): AppDatabase = databaseEntity.get() as AppDatabase

    fun getConsentService(): ConsentNetworkService? {
        // `as?` gives null both when no entity is set and when `get()` returns another type.
        return consentNetworkEntity?.get() as? ConsentNetworkService
    }

    fun getEventServiceOrNull(): EventService? {
        // Unlike `getConsentService`, this cast throws ClassCastException if `get()` returns a
        // non-null value of another type.
        return eventServiceEntity?.get() as EventService?
    }

    fun getMovementServiceOrNull(): MovementService? {
        return movementServiceEntity?.get() as MovementService?
    }

    fun getNetworkService(): NetworkService = networkEntity.get() as NetworkService

    /**
     * Defaults are evaluated on each call. The event and movement entities default to null when
     * `AndroidValleLinImpl.isEnabled` returns false, so their getters then return null.
     */
    @VisibleForTesting
    @Synchronized
    fun init(context: Context,
             dbEntity: DatabaseEntity = DatabaseEntity(context),
             netEntity: NetworkEntity = NetworkEntity(context),
             consentNetworkEntity: ConsentNetworkEntity? = ConsentNetworkEntity(
                     context, MainConfigUtil.createConsentNetworkSettings(context)),
             eventServiceEntity: EventServiceEntity? =
                     if (AndroidValleLinImpl.isEnabled(context)) EventServiceEntity(context) else null,
             movementServiceEntity: MovementServiceEntity? =
                     if (AndroidValleLinImpl.isEnabled(context)) MovementServiceEntity(context) else null,
             actionAfterInit: () -> Unit = {}): EntityFinder {

        ContextProvider.initIfNeeded(context)

        this.databaseEntity = dbEntity
        this.networkEntity = netEntity
        this.consentNetworkEntity = consentNetworkEntity
        this.eventServiceEntity = eventServiceEntity
        this.movementServiceEntity = movementServiceEntity

        val xLogger = XLoggerHelper.ensureInitialization(
                context, MainConfigUtil.provideXLoggerSettings(context))

        // Set before the exception log and the callback, so `actionAfterInit` already sees the
        // object as initialized.
        initialized = true

        insertExceptionLog(xLogger)
        actionAfterInit.invoke()

        return this
    }

    fun initIfNeeded(context: Context) {
        ContextProvider.initIfNeeded(context)
        // The check is repeated under this object's lock, so concurrent callers run init only
        // once and do not reassign the entities.
        if (!initialized) {
            synchronized(this) {
                if (!initialized) {
                    initSafely(context)
                }
            }
        }
    }

    /**
     * Passes only the database entity and callback on, so every other entity takes `init`'s
     * defaults.
     */
    fun initSafely(context: Context, databaseEntity: DatabaseEntity = DatabaseEntity(context),
                   actionAfterInit: () -> Unit = {}) {
        try {
            init(context, databaseEntity, actionAfterInit = actionAfterInit)
        } catch (throwable: Throwable) {
            // If `init` throws before `initialized` is set, the flag stays false and the next
            // `initIfNeeded` call tries again.
            xLog.e(throwable)
            throwIfDebug(throwable)
        }
    }

    /**
     * Leaves `initialized` unchanged. A later `init` overwrites this with its own consent
     * argument.
     */
    fun initializeConsentNetworkEntity(consentNetworkEntity: ConsentNetworkEntity) {
        this.consentNetworkEntity = consentNetworkEntity
    }

    @VisibleForTesting
    fun insertExceptionLog(xLogger: XLogger) {
        val exceptionLogToInsert = JobSchedulerUtil.exceptionLogToInsert
        exceptionLogToInsert?.let {
            xLogger.logRepository?.exceptionDao?.insert(exceptionLogToInsert)
        }
        // Cleared even when the repository or DAO is null and nothing was inserted, so the pending
        // entry is then dropped.
        JobSchedulerUtil.exceptionLogToInsert = null
    }
}
