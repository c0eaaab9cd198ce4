package io.vallelin.tracking.events.trackers.location

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper

import io.vallelin.tracking.core.contracts.DbEntityListener
import io.vallelin.tracking.core.contracts.EventTrackerContract
import io.vallelin.tracking.core.events.db.entity.LocationEventEntity
import io.vallelin.tracking.core.events.models.types.EventName
import io.vallelin.tracking.core.events.models.types.TrackerType
import io.vallelin.tracking.events.contracts.ListenerManager
import io.vallelin.tracking.persistence.db.TrackingDatabase
import io.vallelin.utils.logging.xLog

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Asks the framework's [LocationManager] for frequent fixes while tracking, stores each fix as a
 * [LocationEventEntity] (LOCATION_ACTIVE_UPDATE) and hands it to [ListenerManager]'s location
 * listeners. Without the location permission or an enabled provider nothing is requested.
 */
class ActiveLocationEventTracker(
    val appContext: Context,
    override val trackingDatabase: TrackingDatabase,
    startTracking: Boolean,
    val intervalMillis: Long = 1000L,
    override val dbEntityListener: DbEntityListener? = null
) : EventTrackerContract<LocationEventEntity> {

    override val trackerType: TrackerType = TrackerType.ACTIVE_LOCATION_EVENT_TRACKER

    private val ioScope = CoroutineScope(Dispatchers.IO)

    private val locationManager: LocationManager? =
        appContext.getSystemService(Context.LOCATION_SERVICE) as? LocationManager

    private val locationListener = object : LocationListener {
        override fun onLocationChanged(location: Location) {
            ioScope.launch { onLocation(location) }
        }

        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
        override fun onProviderEnabled(provider: String) {}
        override fun onProviderDisabled(provider: String) {}
    }

    init {
        if (startTracking) {
            ioScope.launch { startTracking() }
        }
    }

    suspend fun onLocation(location: Location) {
        runCatching { saveEvent(toLocationEventEntity(location)) }.onFailure { xLog.d(it) }
        ListenerManager.notifyAllLocationResult(listOf(location))
    }

    fun toLocationEventEntity(location: Location) = LocationEventEntity(
        eventName = EventName.LOCATION_ACTIVE_UPDATE.name,
        locTime = location.time,
        speed = location.speed,
        latitude = location.latitude,
        longitude = location.longitude,
        source = provideSourceOfEvent(),
        passiveRequest = false
    )

    override suspend fun saveEvent(entity: LocationEventEntity) {
        interceptEvent(entity)?.let {
            dbEntityListener?.onDbEntity(it)
            trackingDatabase.locationEventDao().insertOrIgnore(it)
        }
    }

    @SuppressLint("MissingPermission")
    override suspend fun startTracking(onResult: (Result<Unit>) -> Unit) {
        onResult(runCatching {
            val manager = checkNotNull(locationManager) { "no location service" }
            check(appContext.checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED) { "no location permission" }
            val provider = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
                .firstOrNull { manager.isProviderEnabled(it) } ?: error("no location provider enabled")
            manager.requestLocationUpdates(provider, intervalMillis, 0f, locationListener, Looper.getMainLooper())
        }.onFailure { xLog.d("${provideSourceOfEvent()} not started: $it") })
    }

    override suspend fun stopTracking(onResult: (Result<Unit>) -> Unit) {
        onResult(runCatching { locationManager?.removeUpdates(locationListener); Unit })
    }
}
