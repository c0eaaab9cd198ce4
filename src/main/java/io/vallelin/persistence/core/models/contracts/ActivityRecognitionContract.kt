/*
 * Declares the settable fields of a stored activity-recognition result, extending BaseContract.
 */
package io.vallelin.persistence.core.models.contracts

interface ActivityRecognitionContract : BaseContract {

    var createdAt: Long
    var detectionTime: Long
    var elapsedRealtimeMillis: Long
    var id: Long
    /**
     * Nullable, and nothing here ties it to probableActivities.
     */
    var mostProbableActivity: DetectedActivityContract?
    var probableActivities: MutableList<DetectedActivityContract>

}
