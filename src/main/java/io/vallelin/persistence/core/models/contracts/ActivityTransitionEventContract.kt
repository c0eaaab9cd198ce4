package io.vallelin.persistence.core.models.contracts

/**
 * One activity transition: the activity type, the transition type (enter or exit) and when it
 * happened, in elapsed-realtime nanoseconds.
 */
interface ActivityTransitionEventContract : BaseContract {

    val activityType: Int
    val transitionType: Int
    val elapsedRealtimeNanos: Long

}
