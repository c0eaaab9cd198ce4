/*
 * Defines a contract for retrieving all pending jobs as JobInfoEntity records.
 */
package io.vallelin.tracking.core.contracts

import io.vallelin.tracking.core.events.db.entity.JobInfoEntity

interface JobSchedulerHelperContract {

    fun getAllPendingJobs(): List<JobInfoEntity>
}
