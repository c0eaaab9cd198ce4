package com.cyledex.voicefx

import androidx.core.content.FileProvider
import androidx.work.impl.WorkManagerImpl
import io.vallelin.consent.network.ConsentNetworkService
import io.vallelin.locs.finder.EntityFinder
import io.vallelin.locs.work.workers.constraint.ConstraintWorkCoordinator
import io.vallelin.networkmodule.network.NetworkService
import io.vallelin.persistence.AppDatabase
import io.vallelin.tracking.events.EventService
import io.vallelin.tracking.movement.lite.MovementService
import io.vallelin.tracking.persistence.db.TrackingDatabase
import io.vallelin.utils.logging.XLog
import io.vallelin.xlog.CrashManager
import io.vallelin.xlog.XLogger
import io.vallelin.xlog.persistence.XLogDb
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * Each test runs a new process of the app: before it starts, the statics that a process starts
 * without (the SDK's singletons, WorkManager's, FileProvider's paths) are empty again.
 */
class NewProcessPlugin : TestEnvironmentLifecyclePlugin {

    override fun onSetupApplicationState() {
        for ((type, field) in listOf(WorkManagerImpl::class.java to "sDefaultInstance", WorkManagerImpl::class.java to "sDelegatedInstance",
                AppDatabase::class.java to "INSTANCE", TrackingDatabase::class.java to "INSTANCE", XLogDb::class.java to "INSTANCE",
                CrashManager::class.java to "INSTANCE")) {
            type.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        XLogger.INSTANCE = null
        XLog.uprootAll()
        ConsentNetworkService.INSTANCE = null
        NetworkService.INSTANCE = null
        EventService.INSTANCE = null
        MovementService.INSTANCE = null
        EntityFinder.initialized = false
        ConstraintWorkCoordinator.lastRun = 0
    }
}
