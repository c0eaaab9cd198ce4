/*
 * Loads tracked events and aggregations from the tracking database, sends them through the event
 * API and then marks or deletes the rows that were sent. The Gson instance and the unique id are
 * set up once when the object is built. Both are used each time entities are turned into
 * linked-tree-map lists for sending. Results come back only through the onSuccess and onError
 * callbacks. Aggregations are first copied into the aggregation table and then read back as unsent
 * rows.
 */
package io.vallelin.tracking.events

import android.content.Context

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.LongSerializationPolicy

import io.vallelin.tracking.core.events.models.contracts.EventContract
import io.vallelin.tracking.core.events.models.contracts.IdAggregationContract
import io.vallelin.tracking.core.events.models.contracts.IdContract
import io.vallelin.tracking.core.events.models.types.AggregationName
import io.vallelin.tracking.core.events.models.types.EventName
import io.vallelin.tracking.events.contracts.EventApiContract
import io.vallelin.tracking.events.contracts.EventNetworkingContract
import io.vallelin.tracking.events.contracts.EventServiceSettingsContract
import io.vallelin.tracking.persistence.db.TrackingDatabase
import io.vallelin.utils.core.time.DateUtils

/**
 * Default implementation of [EventNetworkingContract].
 *
 * @property appContext Application context
 * @property eventServiceSettings Settings used by the event components.
 * @property eventApiContract Used to send the events and aggregations.
 * @property trackingDatabase Database holding the tracked events and aggregations.
 */
internal class EventNetworking(
    context: Context,
    private val appContext: Context = context.applicationContext,
    override val eventServiceSettings: EventServiceSettingsContract,
    override val eventApiContract: EventApiContract = eventServiceSettings.eventApiContract,
    override val trackingDatabase: TrackingDatabase
) : EventNetworkingContract {

    /**
     * Long values are written as strings, so 42L appears as "42" in the maps built for sending.
     */
    val gson: Gson = GsonBuilder()
        .setLongSerializationPolicy(LongSerializationPolicy.STRING)
        .create()

    /**
     * Unique id from the configured provider, if any.
     */
    val uniqueIdOrNull: String? = eventServiceSettings.uniqueIdProvider
        .provideUniqueId(appContext = appContext)

    /**
     * The aggregation name decides how its rows are read, and the configured aggregationLimit caps
     * how many rows come back.
     */
    override fun loadAggregations(
        aggregationName: AggregationName
    ): List<IdAggregationContract> {
        return aggregationName
            .provideAggregations(
                trackingDatabase,
                eventServiceSettings.aggregationLimit
            )
    }

    /**
     * Calls loadAggregations once for each entry in trackedAggregations and appends the results in
     * that order. An empty settings list gives an empty result.
     */
    override fun loadAllTrackedAggregations(): List<IdAggregationContract> {
        val toReturn = mutableListOf<IdAggregationContract>()
        for (it in eventServiceSettings.trackedAggregations) {
            toReturn.addAll(loadAggregations(it))
        }
        return toReturn
    }

    override fun loadAllTrackedEvents(): List<IdContract> {

        // These two names have their own send methods (sendAppInfoEventEntityIfNeeded and
        // sendJobInfoEntitiesIfNeeded), so they are left out of the bulk load.
        val trackedEventsToExclude = listOf(
            EventName.APP_INFO_ON_UPDATE,
            EventName.JOB_INFO_COLLECTED
        )

        val trackedEvents = eventServiceSettings
            .trackedEvents
            .filterNot { trackedEventsToExclude.contains(it) }

        val toReturn = mutableListOf<IdContract>()

        trackedEvents.forEach {
            toReturn.addAll(loadEvents(it))
        }

        return toReturn
    }

    /**
     * eventLimit applies to each name separately. With 3 tracked names and a limit of 50,
     * loadAllTrackedEvents can return up to 150 entities.
     */
    override fun loadEvents(eventName: EventName): List<IdContract> {
        return eventName.provideEvents(
            trackingDatabase,
            eventServiceSettings.eventLimit
        )
    }

    override fun sendAggregationsOverNetwork(
        aggregationList: List<IdAggregationContract>,
        onSuccess: (ids: List<Long>) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        val linkedTreeMapList = toLinkedTreeMapAggregations(
            aggregationList,
            uniqueIdOrNull,
            gson
        )

        // If nothing converts, onSuccess gets an empty list and no network call is made.
        if (linkedTreeMapList.isEmpty()) {
            onSuccess(listOf())
        } else {
            eventApiContract.sendEvents(linkedTreeMapList, {
                // Reports every id held by the sent aggregations, flattened into one list, and
                // skips null id lists. For example, ids [1, 2] and null give [1, 2].
                onSuccess(aggregationList.mapNotNull { it.ids }.flatten())
            }, onError)
        }
    }

    override fun sendAllTrackedEvents(
        onSuccess: (ids: List<Long>) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        sendEventsOverNetwork(
            loadAllTrackedEvents(),
            onSuccess,
            onError
        )
    }

    override fun sendAppInfoEventEntityIfNeeded(
        onSuccess: () -> Unit,
        onError: (Throwable) -> Unit
    ) {

        // Returns at once through onError when the event isn't tracked, so the database is never
        // touched.
        if (eventServiceSettings.isNotTracked(
                eventName = EventName.APP_INFO_ON_UPDATE
            )
        ) {
            return onError(
                Throwable("APP_INFO_ON_UPDATE isn't " +
                        "a trackedEvent, so we won't send anything")
            )
        }

        val dao = trackingDatabase.appInfoEventDao()

        // onError fires only when no app-info row exists. onSuccess fires only after a successful
        // send and the updateSent call.
        dao.loadAppInfoEventEntity()?.let { appInfoEventEntity ->
            if (appInfoEventEntity.shouldSend()) {
                sendEventsOverNetwork(listOf(appInfoEventEntity), {
                    // The row is marked as sent before the caller is told, so a later call sees it
                    // as already sent.
                    dao.updateSent(appInfoEventEntity.id)
                    onSuccess()
                }, onError)
            }
        } ?: onError(Throwable("There was nothing to send"))
    }

    override fun sendEventsOverNetwork(
        entities: List<IdContract>,
        onSuccess: (ids: List<Long>) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        // Only EventContract entries are sent, and only their ids are reported. For example, 3
        // entities of which 2 are EventContract give 2 ids to onSuccess.
        val eventContractList = entities.toList()
            .mapNotNull { if (it is EventContract) it else null }

        // An empty list, or one with no EventContract entries, succeeds with no ids and sends
        // nothing.
        if (eventContractList.isEmpty()) {
            onSuccess(listOf())
        } else {
            eventApiContract.sendEvents(
                eventList = eventContractList
                    .toLinkedTreeMapList(uniqueIdOrNull, gson),
                onSuccess = {
                    onSuccess(eventContractList.map { it.id })
                },
                onError = onError
            )
        }
    }

    override fun sendJobInfoEntitiesIfNeeded(
        onSuccess: () -> Unit,
        onError: (Throwable) -> Unit
    ) {

        if (eventServiceSettings.isNotTracked(EventName.JOB_INFO_COLLECTED)) {
            return onError(
                Throwable("${EventName.JOB_INFO_COLLECTED} is " +
                        "not a tracked event, so we won't send anything")
            )
        }

        val jobInfoDao     = trackingDatabase.jobInfoDao()
        // Today's date is used as the cutoff, so only rows from earlier days are loaded, up to
        // jobInfoSendLimit.
        val yearMonthDay   = DateUtils.formatYearMonthDay(System.currentTimeMillis())
        val entitiesToSend = jobInfoDao
                .loadOlderThanWithLimit(
                    yearMonthDay,
                    eventServiceSettings.jobInfoSendLimit
                )

        if (entitiesToSend.isEmpty()) {
            onSuccess()
        } else {
            sendEventsOverNetwork(entitiesToSend, {
                // Rows are deleted only after a successful send, so a failed send leaves them for
                // the next call.
                jobInfoDao.delete(entitiesToSend)
                onSuccess()
            }, { onError(it) })
        }
    }

    override fun sendTrackedAggregationsIfNeeded(
        onSuccess: (ids: List<Long>) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        // The table is refreshed first so that loadUnsentEntities also sees aggregations that were
        // just inserted.
        updateTrackedAggregationsInTable()
        sendAggregationsOverNetwork(
            trackingDatabase.aggregationDao()
                .loadUnsentEntities(eventServiceSettings.aggregationLimit), {
                // The reported ids are spread as a vararg and marked as sent before onSuccess is
                // called.
                trackingDatabase.aggregationDao()
                    .updateAsSent(*it.toLongArray())
                onSuccess(it)
            }, { onError(it) })
    }

    override fun updateAggregationEventEntityTable(aggregationName: AggregationName) {
        // Today's aggregations are left out of the table.
        val currentYearMonthDay = DateUtils.formatYearMonthDay(System.currentTimeMillis())
        // insertOrIgnore keeps rows that already exist. Aggregations that don't convert to an
        // entity are dropped, and so are rows whose yearMonthDay equals today's formatted date.
        trackingDatabase.aggregationDao()
            .insertOrIgnore(
                entities =
                loadAggregations(aggregationName)
                    .mapNotNull { idAggregation ->
                            idAggregation
                                .toAggregationEntityOrNull()
                }
                .filterNot { it.yearMonthDay == currentYearMonthDay })
    }

    /**
     * Runs one table update for each tracked aggregation name, in the order given by the settings.
     */
    override fun updateTrackedAggregationsInTable() {
        eventServiceSettings.trackedAggregations
            .forEach { aggregationName ->
                updateAggregationEventEntityTable(
                    aggregationName
                )
                }
    }
}
