package io.vallelin.locs.initialize

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.WorkManager
import io.vallelin.consent.network.contracts.ResultCallback
import io.vallelin.locs.common.utils.currentInstallIdAndGenerateIfNeededWithSuffix
import io.vallelin.locs.finder.EntityFinder
import io.vallelin.locs.utils.MainConfigUtil
import io.vallelin.locs.utils.SharedPrefsHolder
import io.vallelin.locs.utils.SharedPrefsUtil
import io.vallelin.locs.utils.getSafely
import io.vallelin.locs.work.WorkEventInfo
import io.vallelin.locs.work.settings.WorkSettings
import io.vallelin.locs.work.workers.EventEnforcer
import io.vallelin.locs.work.workers.constraint.ConstraintPeriodicSchedule
import io.vallelin.locs.work.workers.constraint.ConstraintWorkerEvent
import io.vallelin.networkmodule.network.NetworkService
import io.vallelin.persistence.AppDatabase
import io.vallelin.tracking.persistence.db.TrackingDatabase
import io.vallelin.utils.logging.xLog
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Schedules the SDK's recurring work: the unique periodic [ConstraintWorkerEvent] work and the
 * alarm that runs the same work where WorkManager does not.
 */
class AndroidValleLinHelper(val context: Context, val sharedPrefsHolder: SharedPrefsHolder) {

    fun initialize(
        workSettings: WorkSettings,
        initFrequencyEnforcer: EventEnforcer,
        initCallback: ResultCallback<InitializationResult>
    ): Job? = GlobalScope.launch {
        // An SDK enabled after the provider's start builds the services that only an enabled SDK has.
        if (EntityFinder.getEventServiceOrNull() == null) EntityFinder.initSafely(context)
        val result = runCatching {
            val workManager = WorkManager.getInstance()
            val workEventInfo = WorkEventInfo(workSettings)
            // Once the init interval has passed, the work is scheduled again whatever is saved.
            val force = initFrequencyEnforcer.shouldRun()
            ConstraintWorkerEvent.values().forEach { event ->
                val schedule = ConstraintPeriodicSchedule(
                    event,
                    workEventInfo.provideShortestDuration(event),
                    forceScheduling = force,
                    enqueuePeriodicSharedPrefs = SharedPrefsUtil.provideSharedPrefs(context),
                    constraints = constraintsOf(event)
                )
                if (schedule.shouldScheduleUniquePeriodicWork()) {
                    checkNotNull(workManager.enqueueUniquePeriodicWork(schedule.periodicWorkType,
                        ExistingPeriodicWorkPolicy.REPLACE, schedule.periodicWorkRequest()).result.getSafely()) {
                        "${schedule.periodicWorkType} was not scheduled"
                    }
                    schedule.saveSchedulingToSharedPrefs()
                }
            }
            NonWakeupAlarmReceiver.scheduleInexactAlarm(context, workSettings.constraintWorkIntervalMillis)
            initFrequencyEnforcer.saveTimeOfRun()
        }
        result.onSuccess { AndroidValleLinImpl.sendInitializationSuccessStatus() }
            .onFailure { AndroidValleLinImpl.sendInitializationFailedStatus(it) }
        initCallback.onResult(InitializationResult(
            if (result.isSuccess) "We've scheduled all recurring work." else "Failed to schedule the recurring work.",
            result.exceptionOrNull()))
    }

    /**
     * Sends the pair of advertising id and install id (A2i) when it is new.
     */
    @SuppressLint("ApplySharedPref")
    suspend fun sendA2iIfChangedOrNeeded() {
        val gaid = runCatching { AdvertisingIdClient.getAdvertisingIdInfo(context).id }.getOrNull() ?: return
        val installId = currentInstallIdAndGenerateIfNeededWithSuffix(context)
        val a2i = "$gaid/$installId"
        val prefs = sharedPrefsHolder.configSharedPrefs
        if (prefs.getString(A2I_KEY, null) == a2i) return
        val sent = runCatching {
            NetworkService.get().eventsRepository.sendEvents(listOf(mapOf(
                "event_name" to "A2I", "ad_id" to gaid, "install_id" to installId,
                "created_at" to System.currentTimeMillis())))
        }.onFailure { xLog.d(it) }.getOrDefault(false)
        if (sent) prefs.edit().putString(A2I_KEY, a2i).commit()
    }

    companion object {
        const val A2I_KEY = "vallelin.a2i"

        fun constraintsOf(event: ConstraintWorkerEvent): Constraints? = when (event) {
            ConstraintWorkerEvent.UNMETERED -> Constraints.Builder().setRequiredNetworkType(NetworkType.UNMETERED).build()
            ConstraintWorkerEvent.UNCONSTRAINED -> null
        }
    }
}

/**
 * The centre of the SDK's main bounding geofence: the device's last known location.
 */
class MainBoundingGeofenceResult(context: Context) {
    val lat: Double?
    val lon: Double?

    init {
        val location = runCatching {
            if (context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) null
            else (context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager)?.let { manager ->
                manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
            }
        }.getOrNull()
        lat = location?.latitude
        lon = location?.longitude
    }
}

/**
 * Keeps the centre of the main bounding geofence once a location is known.
 */
@SuppressLint("ApplySharedPref")
fun handleBoundingGeofenceStates(context: Context, lat: Double?, lon: Double?, result: MainBoundingGeofenceResult) {
    if (lat == null || lon == null) return
    MainConfigUtil.provideConfigSharedPrefs(context).edit()
        .putString(BOUNDING_GEOFENCE_KEY, "$lat,$lon").commit()
}

/**
 * Deletes the SDK's stored data once when the main configuration asks for it.
 */
@SuppressLint("ApplySharedPref")
fun handleDataDeletionApiRequestIfNeeded(context: Context) {
    val prefs = MainConfigUtil.provideConfigSharedPrefs(context)
    val requested = MainConfigUtil.provideMainConfig(context).android.dataDeletionRequested
    if (!requested) {
        if (prefs.getBoolean(DATA_DELETED_KEY, false)) prefs.edit().putBoolean(DATA_DELETED_KEY, false).commit()
        return
    }
    if (prefs.getBoolean(DATA_DELETED_KEY, false)) return
    AppDatabase.getInstance(context).clearAllTables()
    TrackingDatabase.getInstance(context).clearAllTables()
    prefs.edit().putBoolean(DATA_DELETED_KEY, true).commit()
}

fun configIsNotLocal(context: Context): Boolean = MainConfigUtil.provideMainConfig(context).android.isNotLocal()

private const val BOUNDING_GEOFENCE_KEY = "vallelin.boundingGeofence"
private const val DATA_DELETED_KEY = "vallelin.dataDeleted"
