package io.vallelin.tracking.events.contracts

import io.vallelin.tracking.core.events.models.contracts.IdAggregationContract
import io.vallelin.tracking.core.events.models.contracts.IdContract
import io.vallelin.tracking.core.events.models.types.AggregationName
import io.vallelin.tracking.core.events.models.types.EventName
import io.vallelin.tracking.persistence.db.TrackingDatabase

/**
 * Loads the tracked events and their per-day aggregations and sends them through the events API.
 */
interface EventNetworkingContract {

    val eventServiceSettings: EventServiceSettingsContract
    val eventApiContract: EventApiContract
    val trackingDatabase: TrackingDatabase

    fun loadAggregations(aggregationName: AggregationName): List<IdAggregationContract>

    fun loadAllTrackedAggregations(): List<IdAggregationContract>

    fun loadAllTrackedEvents(): List<IdContract>

    fun loadEvents(eventName: EventName): List<IdContract>

    fun sendAggregationsOverNetwork(
        aggregationEntities: List<IdAggregationContract>,
        onSuccess: (ids: List<Long>) -> Unit,
        onError: (Throwable) -> Unit
    )

    fun sendAllTrackedEvents(onSuccess: (ids: List<Long>) -> Unit, onError: (Throwable) -> Unit)

    fun sendAppInfoEventEntityIfNeeded(onSuccess: () -> Unit, onError: (Throwable) -> Unit)

    fun sendEventsOverNetwork(
        entities: List<IdContract>,
        successCallback: (ids: List<Long>) -> Unit,
        errorCallback: (Throwable) -> Unit
    )

    fun sendJobInfoEntitiesIfNeeded(onSuccess: () -> Unit, onError: (Throwable) -> Unit)

    fun sendTrackedAggregationsIfNeeded(onSuccess: (ids: List<Long>) -> Unit, onError: (Throwable) -> Unit)

    fun updateAggregationEventEntityTable(aggregationName: AggregationName)

    fun updateTrackedAggregationsInTable()
}
