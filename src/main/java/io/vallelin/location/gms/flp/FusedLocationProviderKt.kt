/*
 * Converts an XLocationRequest into a Play services LocationRequest; both fused providers in this
 * package use it.
 */
@file:JvmName("FusedLocationProviderKt")

package io.vallelin.location.gms.flp

import com.google.android.gms.location.LocationRequest

import io.vallelin.location.base.XLocationRequest

fun XLocationRequest.toFusedLocationRequest(): LocationRequest =
    LocationRequest.create()
        .also {
            it.interval = this.interval
            it.smallestDisplacement = this.smallestDisplacement
            it.priority = this.priority
            // Null optional fields keep the defaults from LocationRequest.create(); values that
            // are set are converted with toLong or toInt to fit the setters.
            this.fastestInterval?.let { fastestInterval -> it.fastestInterval = fastestInterval.toLong() }
            this.numUpdates?.let { numUpdates -> it.numUpdates = numUpdates.toInt() }
            this.expirationDuration?.let {
                    expirationDuration -> it.setExpirationDuration(expirationDuration.toLong())
            }
            this.maxWaitTime?.let { maxWaitTime -> it.maxWaitTime = maxWaitTime.toLong() }
        }
