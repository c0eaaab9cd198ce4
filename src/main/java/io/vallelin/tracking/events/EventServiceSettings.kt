package io.vallelin.tracking.events

import android.content.Context

import io.vallelin.tracking.core.contracts.DbEntityListener
import io.vallelin.tracking.core.contracts.JobSchedulerHelperContract
import io.vallelin.tracking.core.contracts.UniqueIdProviderContract
import io.vallelin.tracking.core.events.models.types.AggregationName
import io.vallelin.tracking.core.events.models.types.EventName
import io.vallelin.tracking.core.events.models.types.TrackerType
import io.vallelin.tracking.events.contracts.EventApiContract
import io.vallelin.tracking.events.contracts.EventServiceSettingsContract

/**
 * The settings of [EventService]; the lists come from the configuration's comma-separated names
 * through [enabledTrackers], [trackedEvents] and [trackedAggregations].
 */
data class EventServiceSettings(
    override val enabled: Boolean,
    override val enabledTrackers: List<TrackerType>,
    override val trackedEvents: List<EventName>,
    override val trackedAggregations: List<AggregationName>,
    override val eventApiContract: EventApiContract,
    override val uniqueIdProvider: UniqueIdProviderContract<Context>,
    override val eventLimit: Long,
    override val aggregationLimit: Long,
    override val inMemoryIntervalMillis: Long,
    override val appStateTrackerDelayMillis: Long,
    override val powerIntervalMillis: Long,
    override val uiModeTrackerIntervalMillis: Long,
    override val jobInfoTrackerIntervalMillis: Long,
    override val minJobInfoCount: Int,
    override val jobInfoSendLimit: Long,
    override val jobSchedulerHelperContract: JobSchedulerHelperContract,
    override val dbEntityListener: DbEntityListener? = null,
    override val additionalPermissions: List<String>? = null
) : EventServiceSettingsContract
