package io.vallelin.tracking.events.contracts

import android.content.Context

import io.vallelin.tracking.core.contracts.DbEntityListener
import io.vallelin.tracking.core.contracts.JobSchedulerHelperContract
import io.vallelin.tracking.core.contracts.UniqueIdProviderContract
import io.vallelin.tracking.core.events.models.types.AggregationName
import io.vallelin.tracking.core.events.models.types.EventName
import io.vallelin.tracking.core.events.models.types.TrackerType

/**
 * What the event service tracks, how often, and how it sends it.
 */
interface EventServiceSettingsContract {

    val enabled: Boolean
    val enabledTrackers: List<TrackerType>
    val trackedEvents: List<EventName>
    val trackedAggregations: List<AggregationName>

    val eventApiContract: EventApiContract
    val uniqueIdProvider: UniqueIdProviderContract<Context>

    val eventLimit: Long
    val aggregationLimit: Long

    val inMemoryIntervalMillis: Long
    val appStateTrackerDelayMillis: Long
    val powerIntervalMillis: Long
    val uiModeTrackerIntervalMillis: Long

    val jobInfoTrackerIntervalMillis: Long
    val minJobInfoCount: Int
    val jobInfoSendLimit: Long
    val jobSchedulerHelperContract: JobSchedulerHelperContract

    val dbEntityListener: DbEntityListener?
    val additionalPermissions: List<String>?

    fun isNotTracked(eventName: EventName): Boolean = !trackedEvents.contains(eventName)
}
