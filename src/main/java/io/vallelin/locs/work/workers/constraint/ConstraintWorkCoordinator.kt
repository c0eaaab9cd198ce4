package io.vallelin.locs.work.workers.constraint

import android.content.Context
import android.util.Log
import androidx.annotation.VisibleForTesting
import androidx.annotation.WorkerThread
import io.vallelin.locs.common.utils.ConnMngrHelper
import io.vallelin.locs.common.utils.tryCatchThrowable
import io.vallelin.locs.finder.EntityFinder
import io.vallelin.locs.initialize.AndroidValleLinImpl
import io.vallelin.locs.utils.provideWorkSettings
import io.vallelin.locs.work.WorkEventInfo
import io.vallelin.locs.work.settings.WorkSettings
import io.vallelin.networkmodule.network.NetworkService
import io.vallelin.persistence.AppDatabase
import io.vallelin.utils.logging.getXLog
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Class for handling the coordination of the work
 * that the [ConstraintWorker] will perform.
 */
internal object ConstraintWorkCoordinator {

    /**
     * Zero means no run yet in this process. The value lives only in memory, so it resets whenever
     * the process restarts.
     */
    @Volatile @VisibleForTesting var lastRun: Long = 0
    /**
     * Serializes runs so two concurrent workers cannot both pass the lastRun check and do the work
     * twice.
     */
    private val mutex = Mutex()

    /**
     * Method that prepares the work for the [ConstraintWorker]
     * and runs the work.
     *
     * @param context [Context] required to provide, among other things,
     * the [AppDatabase] to query and persist [LocEntity]s.
     *
     * @param constraintWorkerEventForTest [ConstraintWorkerEvent], useful for testing.
     *
     * @param workEventInfo [WorkEventInfo] which provides information around
     * all [EventsAndRequestsCombo]s for use during work flow.
     *
     * @param workSettings [WorkSettings] built properties for use during work flow.
     *
     * @param shouldRunConstraintWorkActions see [ConstraintWork.shouldRunConstraintWorkActions]
     *
     * @return [Long] the duration of time it took for the work to complete.
     */
    @WorkerThread
    internal fun doWork(
        context: Context,
        shouldRunConstraintWorkActions: Boolean = true,
        workSettings: WorkSettings = context.provideWorkSettings(),
        workEventInfo: WorkEventInfo = WorkEventInfo(workSettings),
        constraintWorkerEventForTest: ConstraintWorkerEvent? = null
    ): Long {
        var duration: Long? = null

        /**
         * Necessary initialization for obtaining DB.
         */
        EntityFinder.initIfNeeded(context)

        // A disabled SDK returns 0 without taking the lock or touching lastRun.
        if (AndroidValleLinImpl.isNotEnabled(context)) {
            duration = 0L
        } else {
            // runBlocking holds the calling thread until the lock is acquired and the work
            // finishes, so this must not be called on the main thread.
            runBlocking {
                mutex.withLock {
                    /**
                     * Runs the appropriate work pertaining
                     * to the [ConstraintWorkerEvent].
                     */
                    duration = doWork(
                        context,
                        constraintWorkerEventForTest ?:
                        if (ConnMngrHelper.isConnectedToWiFiAndNotRoamingSafely(context))
                            ConstraintWorkerEvent.UNMETERED
                        else
                            ConstraintWorkerEvent.UNCONSTRAINED,
                        workSettings,
                        workEventInfo,
                        EntityFinder.getAppDatabase(),
                        shouldRunConstraintWorkActions,
                        EntityFinder.getNetworkService()
                    )
                }
            }
        }

        // Duration is only null here if the lambda never assigned it, so fall back to 0.
        return duration ?: 0L
    }

    /**
     * The main function for getting work done when
     * [ConstraintWorker.doWorkForResult] is called.
     *
     * Coordinates how/when the work should be performed
     * as well as updating any necessary parameters.
     *
     * @param context [Context] required to provide, among other things,
     * the [AppDatabase] to query and persist [LocEntity]s.
     *
     * @param event [ConstraintWorkerEvent] for determining which
     * work flow to follow.
     *
     * @param workSettings [WorkSettings] built properties for use during work flow.
     *
     * @param workEventInfo [WorkEventInfo] which provides information around
     * all [EventsAndRequestsCombo]s for use during work flow.
     *
     * @param database [AppDatabase] helpful for easy access to DAOs.
     *
     * @param shouldRunConstraintWorkActions see [ConstraintWork.shouldRunConstraintWorkActions]
     *
     * @param service [NetworkService] for performing endpoint requests.
     *
     * @param function [Function0] (optional) allows you to perform any actions that
     * should be done immediately after work has completed. This is helpful for testing
     * purposes where you'd like to know what the state is after all work is complete.
     *
     * @return [Long] duration of time it took to complete the work found in
     * [ConstraintWork.doAllEligibleWork].
     *
     */
    private fun doWork(
        context: Context,
        event: ConstraintWorkerEvent?,
        workSettings: WorkSettings,
        workEventInfo: WorkEventInfo,
        database: AppDatabase,
        shouldRunConstraintWorkActions: Boolean,
        service: NetworkService,
        function: () -> Unit = {}
    ): Long {
        // Taken before the gate, so a skipped or failed run still reports elapsed time since this
        // point.
        val start = System.currentTimeMillis()
        var duration: Long? = null

        // The gate always uses the UNCONSTRAINED interval, even for UNMETERED. With an interval of
        // 15 minutes and a last run 10 minutes ago, the work is skipped.
        val shortestDuration = workEventInfo.provideShortestDuration(ConstraintWorkerEvent.UNCONSTRAINED)
        val lastRunDuration = (System.currentTimeMillis() - lastRun)

        // The first run in a process always proceeds, whatever the interval.
        if (lastRun == 0L || lastRunDuration >= shortestDuration) {
            getXLog().i("will run")
            // Any throwable is caught and logged, which leaves duration null.
            tryCatchThrowable(priority = Log.ASSERT) {
                val startInner = System.currentTimeMillis()
                ConstraintWork.doAllEligibleWork(
                    ConstraintWork(
                        context,
                        database,
                        service,
                        workSettings,
                        event,
                        workEventInfo
                    ),
                    shouldRunConstraintWorkActions = shouldRunConstraintWorkActions
                )
                duration = (System.currentTimeMillis() - startInner)
            }
            // Set even when the work threw, so a failing run still waits a full interval before
            // retrying.
            lastRun = System.currentTimeMillis()
        } else
            getXLog().i("will NOT run")

        // Invoked whether or not the work ran.
        function.invoke()
        return duration ?: (System.currentTimeMillis() - start)
    }

}
