package io.vallelin.tracking.events

import android.content.Context

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.LongSerializationPolicy
import com.google.gson.internal.LinkedTreeMap

import io.vallelin.tracking.core.events.db.entity.AggregationEntity
import io.vallelin.tracking.core.events.models.contracts.AggregatedEventContract
import io.vallelin.tracking.core.events.models.contracts.EventContract
import io.vallelin.tracking.core.events.models.contracts.IdAggregationContract
import io.vallelin.tracking.core.events.models.contracts.IdContract
import io.vallelin.tracking.core.events.models.contracts.UniqueIdContract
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
     * Long fields are written as JSON strings, e.g. 9007199254740993L becomes "9007199254740993",
     * so readers that parse numbers as doubles keep every digit.
     */
    val gson: Gson = GsonBuilder()
        .setLongSerializationPolicy(LongSerializationPolicy.STRING)
        .create()

    /**
     * Unique id from the configured provider, if any.
     */
    val uniqueIdOrNull: String? = eventServiceSettings.uniqueIdProvider
        .provideUniqueId(context = appContext)

    override fun loadAggregations(
        aggregationName: AggregationName
    ): List<IdAggregationContract> {
        return aggregationName
            .provideAggregations(
                trackingDatabase,
                eventServiceSettings.aggregationLimit
            )
    }

    override fun loadAllTrackedAggregations(): List<IdAggregationContract> {
        // The limit applies per name, so 3 tracked aggregations with a limit of 100 give up to 300
        // entries, grouped by name in settings order.
        val toReturn = mutableListOf<IdAggregationContract>()
        for (it in eventServiceSettings.trackedAggregations) {
            toReturn.addAll(loadAggregations(it))
        }
        return toReturn
    }

    override fun loadAllTrackedEvents(): List<IdContract> {

        // These two are sent by their own methods, which mark the app info row as sent or delete
        // the job info rows after success.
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
        val linkedTreeMapList = aggregationList.toLinkedTreeMapAggregations(
            uniqueIdOrNull,
            gson
        )

        if (linkedTreeMapList.isEmpty()) {
            // Nothing convertible means no request; callers get success with no ids.
            onSuccess(listOf())
        } else {
            eventApiContract.sendEvents(linkedTreeMapList, {
                // Reports the ids of every aggregation passed in, not only those that ended up in
                // the request: the row id of a stored aggregation, which its callers mark as sent,
                // else the ids that it aggregates.
                onSuccess(aggregationList.flatMap { (it as? IdContract)?.let { row -> listOf(row.id) } ?: it.ids.orEmpty() })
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

        // An untracked app info event is reported through onError, not as success.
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

        // If an entity exists but shouldSend() is false, onSuccess is called; onError only
        // covers a missing entity.
        dao.loadAppInfoEventEntity()?.let { appInfoEventEntity ->
            if (appInfoEventEntity.shouldSend()) {
                sendEventsOverNetwork(listOf(appInfoEventEntity), {
                    // Marked as sent only after the request succeeds, so a failed send is tried
                    // again next time.
                    dao.updateSent(appInfoEventEntity.id)
                    onSuccess()
                }, onError)
            } else {
                onSuccess()
            }
        } ?: onError(Throwable("There was nothing to send"))
    }

    override fun sendEventsOverNetwork(
        entities: List<IdContract>,
        onSuccess: (ids: List<Long>) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        // Entities that are not EventContract are dropped without error, and their ids are never
        // reported.
        val eventContractList = entities.toList()
            .mapNotNull { if (it is EventContract) it else null }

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
        val yearMonthDay   = DateUtils.formatYearMonthDay(System.currentTimeMillis())
        // The query is bounded by today's date and capped by jobInfoSendLimit, so one call sends
        // at most that many rows.
        val entitiesToSend = jobInfoDao
                .loadOlderThanWithLimit(
                    yearMonthDay,
                    eventServiceSettings.jobInfoSendLimit
                )

        if (entitiesToSend.isEmpty()) {
            onSuccess()
        } else {
            sendEventsOverNetwork(entitiesToSend, {
                // Rows are deleted only on success; on error they stay for the next attempt.
                jobInfoDao.delete(entitiesToSend)
                onSuccess()
            }, { onError(it) })
        }
    }

    override fun sendTrackedAggregationsIfNeeded(
        onSuccess: (ids: List<Long>) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        // Refreshing the table first lets newly finished days be included in this send.
        updateTrackedAggregationsInTable()
        sendAggregationsOverNetwork(
            trackingDatabase.aggregationDao()
                .loadUnsentEntities(eventServiceSettings.aggregationLimit), {
                // Only ids reported by a successful send are flagged; an empty result flags
                // nothing.
                trackingDatabase.aggregationDao()
                    .updateAsSent(*it.toLongArray())
                onSuccess(it)
            }, { onError(it) })
    }

    override fun updateAggregationEventEntityTable(aggregationName: AggregationName) {
        // Today's aggregations are left out of the table.
        val currentYearMonthDay = DateUtils.formatYearMonthDay(System.currentTimeMillis())
        trackingDatabase.aggregationDao()
            .insertOrIgnore(
                entityList =
                loadAggregations(aggregationName)
                    .mapNotNull { idAggregation ->
                            idAggregation
                                .toAggregationEntityOrNull()
                }
                .filterNot { it.yearMonthDay == currentYearMonthDay })
    }

    override fun updateTrackedAggregationsInTable() {
        eventServiceSettings.trackedAggregations
            .forEach { aggregationName ->
                updateAggregationEventEntityTable(
                    aggregationName
                )
                }
    }
}

/**
 * Optional method to set _uniqueId_ value to [EventContract]. If
 * null is encountered, the uniqueId is left unchanged; in every case
 * _this_ object is returned.
 *
 * @param uniqueIdOrNull [String]?
 * @return [EventContract], `this`
 */
fun EventContract.setUniqueId(uniqueIdOrNull: String?): EventContract {
    // Both paths return this; the early return only skips the setter when uniqueIdOrNull is null.
    uniqueIdOrNull?.let { this.uniqueId = it } ?: return this
    return this
}

/**
 * @return [IdAggregationContract] instance as [AggregationEntity],
 * null if unable to smart cast.
 */
fun IdAggregationContract.toAggregationEntityOrNull(): AggregationEntity? {
    // Only an AggregatedEventContract carries these fields, so any other IdAggregationContract
    // gives null rather than a partly filled entity.
    return if (this is AggregatedEventContract) {
        AggregationEntity(
                eventName = this.eventName,
                totalDurationMillis = this.totalDurationMillis,
                total = this.total,
                uniqueId = this.uniqueId,
                yearMonthDay = this.yearMonthDay
        )
    } else {
        null
    }
}

/**
 * Converts any object to a [LinkedTreeMap] instance through use of
 * a JSON string; null if the object is null.
 *
 * @param gson [Gson]
 * @return [LinkedTreeMap]<[Any], [Any]>?
 */
fun Any?.toLinkedTreeMap(gson: Gson): LinkedTreeMap<*, *>? {
    return if (this == null) null
    else {
        // The JSON round trip turns nested objects into LinkedTreeMaps, and Gson reads numbers
        // back as Double by default; fields Gson skips on output never appear as keys.
        val jsonString = gson.toJson(this)
        gson.fromJson(jsonString, LinkedTreeMap::class.java)
    }
}

/**
 * Converts list of contracts, [EventContract] to list of every non-null
 * contract as [LinkedTreeMap]. If a non-null uniqueIdOrNull value is present,
 * it is set on every contract before conversion.
 *
 * @param uniqueIdOrNull [String]?
 * @param gson [Gson]
 * @return [List]<[LinkedTreeMap]<[Any], [Any]>>
 */
fun List<EventContract>.toLinkedTreeMapList(
    uniqueIdOrNull: String?,
    gson: Gson
): List<LinkedTreeMap<*, *>> {
    val events: MutableList<LinkedTreeMap<*, *>> = mutableListOf()

    // Contracts that convert to null are dropped, so the result can be shorter than this list, and
    // the id is set on each input contract itself.
    forEach { eventContract ->

        eventContract.toLinkedTreeMap(uniqueIdOrNull, gson)?.let { events.add(it) }
    }
    return events
}

/**
 * @param uniqueIdOrNull [String]?
 * @return `this`, with uniqueIdOrNull assigned when it is non-null
 * and `this` is a [UniqueIdContract].
 */
fun IdAggregationContract.setUniqueId(uniqueIdOrNull: String?): IdAggregationContract {
    // Only a UniqueIdContract can take the id; any other contract is returned unchanged.
    if (uniqueIdOrNull != null && this is UniqueIdContract) this.uniqueId = uniqueIdOrNull
    return this
}

/**
 * Converts an event contract, [EventContract] to a [LinkedTreeMap].
 * If a non-null uniqueIdOrNull value is present, it is set on the
 * contract before conversion.
 *
 * @param uniqueIdOrNull [String]?
 * @param gson [Gson]
 * @return [LinkedTreeMap]<[Any], [Any]>?
 */
fun EventContract.toLinkedTreeMap(uniqueIdOrNull: String?, gson: Gson): LinkedTreeMap<*, *>? {
    // The id is set on this contract in place, so the caller's object keeps it after conversion.
    return setUniqueId(uniqueIdOrNull)
            .toLinkedTreeMap(gson)
}

/**
 * Converts list of contracts, [IdAggregationContract] to list of every non-null
 * contract as [LinkedTreeMap]. If a non-null uniqueIdOrNull value is present,
 * it is set on every contract that is a [UniqueIdContract] before conversion.
 *
 * @param uniqueIdOrNull [String]?
 * @param gson [Gson]
 * @return [List]<[LinkedTreeMap]<[Any], [Any]>>
 */
fun List<IdAggregationContract>.toLinkedTreeMapAggregations(
    uniqueIdOrNull: String?,
    gson: Gson
): List<LinkedTreeMap<*, *>> {
    val aggregations: MutableList<LinkedTreeMap<*, *>> = mutableListOf()

    // Each contract is changed in place before conversion; contracts that convert to null are left
    // out of the result.
    forEach { idAggregationContract ->
        idAggregationContract.setUniqueId(uniqueIdOrNull)
                .toLinkedTreeMap(gson)
                ?.let { aggregations.add(it) }
    }
    return aggregations
}
