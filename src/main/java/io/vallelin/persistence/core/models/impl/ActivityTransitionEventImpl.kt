/*
 * Immutable value for one activity transition event, holding activity and transition codes plus an
 * elapsed-realtime timestamp in nanoseconds.
 */
package io.vallelin.persistence.core.models.impl

import io.vallelin.persistence.core.models.contracts.ActivityTransitionEventContract

data class ActivityTransitionEventImpl(override val activityType: Int,
                                       override val transitionType: Int,
                                       override val elapsedRealtimeNanos: Long)
    : ActivityTransitionEventContract, BaseImpl
