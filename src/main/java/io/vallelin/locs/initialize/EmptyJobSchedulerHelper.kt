package io.vallelin.locs.initialize

import io.vallelin.tracking.core.contracts.JobSchedulerHelperContract
import io.vallelin.tracking.core.events.db.entity.JobInfoEntity

/**
 * Before API 21 there is no JobScheduler, so no pending jobs.
 */
class EmptyJobSchedulerHelper : JobSchedulerHelperContract {
    override fun getAllPendingJobs(): List<JobInfoEntity> = emptyList()
}
