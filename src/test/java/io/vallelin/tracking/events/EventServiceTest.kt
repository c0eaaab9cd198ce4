package io.vallelin.tracking.events

import android.app.ActivityManager
import android.app.ActivityManager.RunningAppProcessInfo
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Looper
import android.os.Process
import io.vallelin.persistence.io
import io.vallelin.tracking.core.contracts.JobSchedulerHelperContract
import io.vallelin.tracking.core.contracts.UniqueIdProviderContract
import io.vallelin.tracking.core.events.db.entity.JobInfoEntity
import io.vallelin.tracking.core.events.models.types.EventName
import io.vallelin.tracking.core.events.models.types.PowerEventType
import io.vallelin.tracking.core.events.models.types.TrackerType
import io.vallelin.tracking.events.contracts.EventApiContract
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Settings as the configuration gives them, with short intervals. */
fun eventServiceSettings(
    enabledTrackers: List<TrackerType>,
    eventApiContract: EventApiContract,
    pendingJobs: List<JobInfoEntity> = emptyList()
) = EventServiceSettings(
    enabled = true,
    enabledTrackers = enabledTrackers,
    trackedEvents = trackedEvents("IN_MEMORY,WIFI_SCAN_RESULT,APP_INFO_ON_UPDATE,JOB_INFO_COLLECTED"),
    trackedAggregations = trackedAggregations("IN_MEMORY,WIFI_SCAN_RESULT"),
    eventApiContract = eventApiContract,
    uniqueIdProvider = object : UniqueIdProviderContract<Context> {
        override fun provideUniqueId(context: Context): String = "install-1"
    },
    eventLimit = 100, aggregationLimit = 100,
    inMemoryIntervalMillis = 60_000, appStateTrackerDelayMillis = 60_000,
    powerIntervalMillis = 60_000, uiModeTrackerIntervalMillis = 60_000,
    jobInfoTrackerIntervalMillis = 60_000, minJobInfoCount = 0, jobInfoSendLimit = 100,
    jobSchedulerHelperContract = object : JobSchedulerHelperContract {
        override fun getAllPendingJobs() = pendingJobs
    }
)

/** Runs the main looper and waits on real time until [done], as the trackers work on other threads. */
fun waitFor(what: String, done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(50)
    }
}

@RunWith(RobolectricTestRunner::class)
class EventServiceTest {

    @Test
    fun enabledTrackersWriteRowsWhenTheDeviceChanges() {
        val app = RuntimeEnvironment.getApplication()
        val activityManager = app.getSystemService(ActivityManager::class.java)
        shadowOf(activityManager).setProcesses(listOf(RunningAppProcessInfo(app.packageName, Process.myPid(), null).apply {
            uid = Process.myUid()
            importance = RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        }))
        val service = EventService.initialize(app, eventServiceSettings(listOf(
            TrackerType.POWER_BATTERY_RECEIVER_TRACKER, TrackerType.WIFI_SCAN_RESULTS_TRACKER,
            TrackerType.APP_STATE_TRACKER, TrackerType.IN_MEMORY_TRACKER), object : EventApiContract {
            override fun sendEvents(eventList: List<com.google.gson.internal.LinkedTreeMap<*, *>>, onSuccess: () -> Unit, onError: (Throwable) -> Unit) = Unit
        }))
        val db = service.trackingDatabase
        val simple = { name: EventName -> io { db.simpleEventDao().countEventsForTag(name.name) } }
        try {
            waitFor("app state and in-memory events") {
                simple(EventName.ENTERED_FOREGROUND) > 0 && simple(EventName.IN_MEMORY) > 0
            }
            waitFor("a power event on power-connected") {
                app.sendBroadcast(Intent(Intent.ACTION_POWER_CONNECTED))
                io { db.powerEventDao().load(10) }.any { it.powerEventType == PowerEventType.CONNECTED }
            }
            waitFor("a Wi-Fi scan event") {
                app.sendBroadcast(Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
                simple(EventName.WIFI_SCAN_RESULT) > 0
            }
            val power = io { db.powerEventDao().loadMostRecentInsert()!! }
            assertEquals(TrackerType.POWER_BATTERY_RECEIVER_TRACKER.name, power.source)
            assertTrue(io { db.simpleEventDao().loadEventsForTag(EventName.WIFI_SCAN_RESULT.name, 1) }
                .single().source == TrackerType.WIFI_SCAN_RESULTS_TRACKER.name)
        } finally {
            service.trackerManager.stopTrackers()
        }
    }
}
