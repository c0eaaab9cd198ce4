package io.vallelin.locs.work.workers.constraint

import android.content.Context
import io.vallelin.locs.common.utils.tryCatchThrowable
import io.vallelin.locs.utils.MainConfigUtil
import io.vallelin.locs.utils.SharedPrefsHolder
import io.vallelin.locs.utils.provideCollectUnknownWithoutThreeCapturesEnforcer
import io.vallelin.locs.utils.provideFetchUmmEnforcer
import io.vallelin.locs.utils.provideSendCapturesEnforcer
import io.vallelin.locs.work.WorkEventInfo
import io.vallelin.locs.work.settings.WorkSettings
import io.vallelin.locs.work.workers.EventEnforcer
import io.vallelin.locs.work.workers.db.DbCleaningWork
import io.vallelin.locs.work.workers.event.EventWork
import io.vallelin.networkmodule.network.NetworkService
import io.vallelin.persistence.AppDatabase
import io.vallelin.persistence.db.entity.BatchEntity
import io.vallelin.tracking.persistence.db.TrackingDatabase
import io.vallelin.utils.logging.xLog

/**
 * The work of one run of the [ConstraintWorker]: the events of [io.vallelin.locs.work.event.WorkEvent]
 * whose interval has passed, then the tracked events, then the cleaning of the databases.
 *
 * A batch is a location with the captures (beacons seen there) taken at its time. Batches with
 * three captures or more are sent as captures; the others are sent as locations still unknown
 * to the back end.
 */
class ConstraintWork(
    val context: Context,
    val database: AppDatabase,
    val service: NetworkService,
    val workSettings: WorkSettings,
    val event: ConstraintWorkerEvent?,
    val workEventInfo: WorkEventInfo
) {

    fun sendCaptures() = sendBatches(withThreeCaptures = true) { service.beaconRepository.sendBeacons(it) }

    fun collectUnknownWithoutThreeCaptures() = sendBatches(withThreeCaptures = false) { service.locationsRepository.sendLocations(it) }

    fun fetchUmm() = MainConfigUtil.refreshConfigAndReInitNetworkServiceIfEligible(context, SharedPrefsHolder(context))

    private fun sendBatches(withThreeCaptures: Boolean, send: (List<BatchEntity>) -> Boolean) {
        val batchDao = database.batchDao()
        val bCaptureDao = database.bCaptureDao()
        val batches = batchDao.loadBatchesEarlierThan(System.currentTimeMillis(), workSettings.capturesQueryLimit)
            .filter { (bCaptureDao.countBCapturesAtTime(it.time) >= MIN_CAPTURES) == withThreeCaptures }
            .onEach { it.beacons = bCaptureDao.loadBCapturesAtTime(it.time, Int.MAX_VALUE) }
        if (batches.isEmpty() || !send(batches)) return
        batches.forEach { bCaptureDao.deleteAll(bCaptureDao.loadBCapturesAtTime(it.time, Int.MAX_VALUE)) }
        batchDao.deleteAll(batches)
    }

    companion object {

        const val MIN_CAPTURES = 3

        fun doAllEligibleWork(work: ConstraintWork, shouldRunConstraintWorkActions: Boolean) {
            with(work) {
                if (shouldRunConstraintWorkActions) {
                    runIfEligible(provideCollectUnknownWithoutThreeCapturesEnforcer(context, workSettings.collectUnknownIntervalMillis)) {
                        collectUnknownWithoutThreeCaptures()
                    }
                    runIfEligible(provideFetchUmmEnforcer(context, workSettings.fetchUmmIntervalMillis)) { fetchUmm() }
                    runIfEligible(provideSendCapturesEnforcer(context, workSettings.sendCapturesIntervalMillis)) { sendCaptures() }
                }
                tryCatchThrowable { EventWork(context).doWork() }
                DbCleaningWork(context, workSettings, TrackingDatabase.getInstance(context)).doWork()
            }
        }

        private fun runIfEligible(enforcer: EventEnforcer, action: () -> Unit) {
            if (enforcer.shouldNotRun()) return
            runCatching(action).onFailure { xLog.w(it) }
            enforcer.saveTimeOfRun()
        }
    }
}
