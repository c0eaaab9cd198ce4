package io.vallelin.tracking.movement

import android.Manifest
import android.app.UiModeManager
import android.location.Location
import android.location.LocationManager
import io.vallelin.persistence.io
import io.vallelin.tracking.core.events.models.types.MovementType
import io.vallelin.tracking.core.events.models.types.TrackerType
import io.vallelin.tracking.events.contracts.EventApiContract
import io.vallelin.tracking.events.contracts.ListenerManager
import io.vallelin.tracking.events.contracts.LocationUpdateListener
import io.vallelin.tracking.events.eventServiceSettings
import io.vallelin.tracking.events.trackers.TrackerManager
import io.vallelin.tracking.events.waitFor
import io.vallelin.tracking.movement.lite.MovementLocationListener
import io.vallelin.tracking.movement.lite.MovementService
import io.vallelin.tracking.movement.lite.MovementServiceSettings
import io.vallelin.tracking.movement.lite.contracts.LocationPersistenceListener
import io.vallelin.tracking.movement.lite.helpers.LocationEventMovementHelper
import java.util.Collections
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MovementServiceTest {

    @Test
    fun fastLocationRowsOrCarModeReportInVehicleAndSlowRowsDoNot() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locationManager = app.getSystemService(LocationManager::class.java)!!
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        ListenerManager.clearListeners()

        val reported = Collections.synchronizedList(mutableListOf<MovementType>())
        val service = MovementService.initialize(app, MovementServiceSettings(
            enabled = true,
            movementLocationListeners = listOf(MovementLocationListener(listOf(MovementType.IN_VEHICLE),
                LocationPersistenceListener { movementType, _ -> reported.add(movementType) })),
            enableActiveLocationEventTracker = true,
            activeLocReqPriority = 100,
            activeLocReqExpDurationMillis = 60_000,
            batteryEventMinutesAgo = 10,
            locationMovementHelperConfig = LocationEventMovementHelper.Config()))
        val handled = AtomicInteger()
        ListenerManager.registerListener(object : LocationUpdateListener {
            override fun onLocationsReceived(locations: List<Location>) { handled.addAndGet(locations.size) }
        })
        runBlocking { service.activeLocationEventTracker!!.startTracking() }
        val dao = service.trackingDatabase.locationEventDao()

        var fix = 0
        fun drive(metersPerSecond: Float) {
            val start = handled.get()
            val now = System.currentTimeMillis()
            for (i in 3 downTo 1) {
                fix++
                shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
                    latitude = 48.0 + fix * 0.001; longitude = 2.0; speed = metersPerSecond; time = now - i * 1000
                    elapsedRealtimeNanos = fix * 1_000_000_000L
                })
            }
            waitFor("three fixes stored and handed on") { handled.get() - start == 3 }
        }

        drive(1f)
        assertEquals(3, io { dao.count() })
        assertEquals(listOf<MovementType>(), reported.toList())

        drive(20f)
        assertEquals(listOf(MovementType.IN_VEHICLE), reported.toList().distinct())

        reported.clear()
        io { dao.deleteAll() }
        app.getSystemService(UiModeManager::class.java)!!.enableCarMode(0)
        val trackers = TrackerManager(app, eventServiceSettings(listOf(TrackerType.UI_MODE_TRACKER), object : EventApiContract {
            override fun sendEvents(eventList: List<com.google.gson.internal.LinkedTreeMap<*, *>>, onSuccess: () -> Unit, onError: (Throwable) -> Unit) = Unit
        }), service.trackingDatabase)
        trackers.startTrackers()
        waitFor("the car mode event") { io { service.trackingDatabase.simpleEventDao().countEventsForTag("UI_MODE_TYPE_CAR") } > 0 }
        trackers.stopTrackers()
        drive(1f)
        assertEquals(listOf(MovementType.IN_VEHICLE), reported.toList().distinct())
        runBlocking { service.activeLocationEventTracker!!.stopTracking() }
    }
}
