/*
 * Job details on top of EventContract: the job id, service and work spec id are read-only, while
 * the work fields are nullable vars, so they can be set after creation or left null.
 */
package io.vallelin.tracking.core.events.models.contracts

interface JobInfoEventContract : EventContract {
    val jobId: Int
    val service: String
    val workSpecId: String?

    var existsInWorkDb: Boolean?
    var intervalMillis: Long?
    var workIsPeriodic: Boolean?
    var workExtraIsPeriodic: Boolean?
    var workManagerInitialized: Boolean?
    var workName: String?
    var workStateOrdinal: Int?
    var workSystemId: Int?
    var workTags: String?
    var workerClassName: String?
}
