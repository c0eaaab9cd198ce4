/*
 * Extension functions that copy Play services activity-recognition objects into the persistence
 * layer's own contract types, using the Impl classes.
 */
package io.vallelin.persistence.utils

import com.google.android.gms.location.ActivityTransitionEvent
import com.google.android.gms.location.DetectedActivity
import io.vallelin.persistence.core.models.contracts.ActivityTransitionEventContract
import io.vallelin.persistence.core.models.contracts.DetectedActivityContract
import io.vallelin.persistence.core.models.impl.ActivityTransitionEventImpl
import io.vallelin.persistence.core.models.impl.DetectedActivityImpl

/**
 * Copies activity type, transition type and elapsed real-time nanoseconds into
 * ActivityTransitionEventImpl, in that argument order.
 */
fun ActivityTransitionEvent.toActivityTransitionEventContract(): ActivityTransitionEventContract =
        ActivityTransitionEventImpl(getActivityType(), getTransitionType(), getElapsedRealTimeNanos())

fun DetectedActivity.toDetectedActivityContract(): DetectedActivityContract =
        DetectedActivityImpl(getType(), getConfidence())
