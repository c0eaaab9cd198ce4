/*
 * Carries out one initialization action chosen by an XInitWorkType, always after a blocking config
 * download. INIT starts the SDK only when location permission is held and otherwise reports
 * LOCATION_PERMISSION_MISSING. DEACTIVATE removes fused location updates for the shared pending
 * intent, waiting up to 20 seconds, then cancels every known work name as both unique work and
 * tag. The other two types hand off to AndroidXDK and NetworkHelper.
 */
package io.vallelin.locs.xdk.work.workers.init

import android.annotation.SuppressLint
import android.content.Context
import androidx.work.WorkManager
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Tasks
import io.vallelin.common.utils.SafeActionUtils
import io.vallelin.locs.xdk.initialize.AndroidXDK
import io.vallelin.locs.xdk.initialize.AndroidXDKHelper
import io.vallelin.locs.xdk.initialize.AndroidXDKResult
import io.vallelin.locs.xdk.initialize.AndroidXDKStatus
import io.vallelin.locs.xdk.utils.FLPHelper
import io.vallelin.locs.xdk.utils.PermissionHelper
import io.vallelin.locs.xdk.utils.WorkManagerUtils
import io.vallelin.locs.xdk.work.types.XInitWorkType
import io.vallelin.locs.xdk.work.types.XLocWorkType
import io.vallelin.locs.xdk.work.types.XStartupWorkType
import io.vallelin.locs.xdk.work.types.XTechWorkType
import io.vallelin.networkmodule.utils.NetworkHelper
import io.vallelin.utils.logging.XLog
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * Collaborators default to real instances built from the context; callers can pass others in their
 * place.
 */
class XInitWorker(val context: Context,
                  val androidXDKHelper: AndroidXDKHelper = AndroidXDKHelper(context),
                  val fusedLocationProviderClient: FusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context)) {

    private fun notifyLocationPermissionMissing() {
        XLog.TREE_OF_SOULS.e("app does not have location permission, will not initialize")

        AndroidXDK.sendAndroidXDKStatus(AndroidXDKResult(AndroidXDKStatus.LOCATION_PERMISSION_MISSING, null))
    }

    @SuppressLint("MissingPermission")
    fun doWork(workType: XInitWorkType) {
        // This runs before the when, so every work type, DEACTIVATE included, blocks on the config
        // download first.
        NetworkHelper.blockingDownloadConfig(context)
        XLog.TREE_OF_SOULS.d("XInitWorker.onHandleWork workType = $workType")

        when(workType) {
            XInitWorkType.INIT -> {
                if (PermissionHelper.hasLocationPermission(context)) {
                    androidXDKHelper.initialize()
                } else {
                    notifyLocationPermissionMissing()
                }
            }
            XInitWorkType.DEACTIVATE -> {
                val result = fusedLocationProviderClient
                        .removeLocationUpdates(FLPHelper.getPendingIntentForLocationUpdates(context))

                // The wait is capped at 20 seconds; a timeout, a task failure or an interruption
                // is only logged, so the work cancellation below still runs.
                try {
                    Tasks.await(result, 20, TimeUnit.SECONDS)
                } catch (e: TimeoutException) {
                    XLog.TREE_OF_SOULS.w(e)
                } catch (e: ExecutionException) {
                    XLog.TREE_OF_SOULS.w(e)
                } catch (e: InterruptedException) {
                    XLog.TREE_OF_SOULS.w(e)
                }

                // After a timeout the task may still be pending, in which case isSuccessful is
                // false and the failure message is logged.
                if (result.isSuccessful) {
                    XLog.TREE_OF_SOULS.i("successfully removed location updates.")
                } else {
                    XLog.TREE_OF_SOULS.w("FAILED to remove location updates.")
                }

                // Gathers constant names from all four work type enums, leaving out DEACTIVATE
                // itself; with N names in total, the next step yields 2N ids.
                val workNames = listOf(
                            XInitWorkType.values()
                                    .filter { it != XInitWorkType.DEACTIVATE }
                                    .map { it.name },
                            XLocWorkType.values().map { it.name },
                            XStartupWorkType.values().map { it.name },
                            XTechWorkType.values().map { it.name }
                )
                        .flatten()

                // Each name is turned into both its one-time and its periodic form, so both
                // scheduling variants are targeted.
                listOf(workNames.map { WorkManagerUtils.asOneTimeWorkType(it) }, workNames.map { WorkManagerUtils.asPeriodicWorkType(it) })
                        .flatten()
                        .forEach {
                            SafeActionUtils.tryCatchThrowable {
                                WorkManager.getInstance()
                                        .run {
                                            // Cancels the id both as a unique work name and as a
                                            // tag, covering work enqueued either way.
                                            cancelUniqueWork(it)
                                            cancelAllWorkByTag(it)
                                        }
                            }
                        }
            }
            // Unlike INIT, this branch makes no permission check and leaves that decision to
            // AndroidXDK.initializeIfEnabled.
            XInitWorkType.RETRY_INIT_IF_ENABLED -> {
                AndroidXDK.initializeIfEnabled(context)
            }
            XInitWorkType.REFRESH_CONFIG_AND_REINIT -> {
                NetworkHelper.downloadConfigAndReinitialize(context)
            }
        }
    }
}
