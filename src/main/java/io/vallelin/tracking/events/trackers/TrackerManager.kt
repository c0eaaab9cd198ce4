package io.vallelin.tracking.events.trackers

import android.content.Context

import io.vallelin.tracking.core.contracts.TrackerContract
import io.vallelin.tracking.core.events.models.types.TrackerType
import io.vallelin.tracking.events.contracts.EventServiceSettingsContract
import io.vallelin.tracking.events.trackers.inmemory.InMemoryTracker
import io.vallelin.tracking.events.trackers.jobinfo.JobInfoTracker
import io.vallelin.tracking.events.trackers.lifecycle.AppStateTracker
import io.vallelin.tracking.events.trackers.power.PowerBatteryReceiverTracker
import io.vallelin.tracking.events.trackers.power.PowerBatteryTracker
import io.vallelin.tracking.events.trackers.uimode.UiModeTracker
import io.vallelin.tracking.events.trackers.wifi.WifiScanResultsInMemTracker
import io.vallelin.tracking.persistence.db.TrackingDatabase
import io.vallelin.utils.logging.xLog

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Builds the trackers that the settings enable and starts and stops them, each in its own
 * coroutine, as a tracker's start may run until it is stopped.
 */
class TrackerManager(
    val appContext: Context,
    val eventServiceSettingsContract: EventServiceSettingsContract,
    val trackingDatabase: TrackingDatabase,
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
) {

    val trackers: List<TrackerContract> =
        eventServiceSettingsContract.enabledTrackers.distinct().mapNotNull { provideTrackerOrNull(it) }

    fun startTrackers() {
        trackers.forEach { tracker ->
            scope.launch {
                runCatching { tracker.startTracking() }.onFailure { xLog.d(it) }
            }
        }
    }

    fun stopTrackers() {
        trackers.forEach { tracker ->
            scope.launch {
                runCatching { tracker.stopTracking() }.onFailure { xLog.d(it) }
            }
        }
    }

    private fun provideTrackerOrNull(trackerType: TrackerType): TrackerContract? =
        with(eventServiceSettingsContract) {
            when (trackerType) {
                TrackerType.IN_MEMORY_TRACKER ->
                    InMemoryTracker(trackingDatabase, inMemoryIntervalMillis, dbEntityListener)
                TrackerType.APP_STATE_TRACKER ->
                    AppStateTracker(appContext, trackingDatabase, appStateTrackerDelayMillis, dbEntityListener)
                TrackerType.UI_MODE_TRACKER ->
                    UiModeTracker(appContext, trackingDatabase, uiModeTrackerIntervalMillis, dbEntityListener)
                TrackerType.POWER_BATTERY_EVENT_TRACKER ->
                    PowerBatteryTracker(appContext, trackingDatabase, powerIntervalMillis, dbEntityListener)
                TrackerType.POWER_BATTERY_RECEIVER_TRACKER ->
                    PowerBatteryReceiverTracker(appContext, trackingDatabase = trackingDatabase,
                        dbEntityListener = dbEntityListener)
                TrackerType.WIFI_SCAN_RESULTS_TRACKER ->
                    WifiScanResultsInMemTracker(appContext, trackingDatabase = trackingDatabase,
                        dbEntityListener = dbEntityListener)
                TrackerType.JOB_INFO_TRACKER ->
                    JobInfoTracker(appContext, jobInfoTrackerIntervalMillis, minJobInfoCount,
                        jobSchedulerHelperContract, trackingDatabase, dbEntityListener = dbEntityListener)
                // Started by the movement service, not by the settings.
                TrackerType.ACTIVE_LOCATION_EVENT_TRACKER -> null
            }
        }
}
