package io.vallelin.locs.common.config

import androidx.annotation.RestrictTo
import androidx.annotation.VisibleForTesting
import com.google.gson.annotations.SerializedName

/**
 * BcnConfig is intended to hold "simple" configurable parameters that can
 * be used to modify Beacon's functionality.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
data class BcnConfig(
        @SerializedName("hoursSend")
        @set:VisibleForTesting
        var hoursSend: Int = 24,
        @SerializedName("minutesScan")
        @set:VisibleForTesting
        var minutesScan: Int = 240,
        @SerializedName("knownFetchIntervalMinutes")
        @set:VisibleForTesting
        var knownFetchIntervalMinutes: Int = 240,
        @SerializedName("beaconsEnabled")
        @set:VisibleForTesting
        var beaconsEnabled: Boolean = false,
        @SerializedName("forceBcnCollection")
        @set:VisibleForTesting
        var forceBcnCollection: Boolean = false,
        @SerializedName("maxBcnKnownAgeInDays")
        @set:VisibleForTesting
        var maxBcnKnownAgeInDays: Int = 90,
        @SerializedName("batchQueryLimit")
        @set:VisibleForTesting
        var batchQueryLimit: Int = 50,
        @SerializedName("capturesQueryLimit")
        @set:VisibleForTesting
        var capturesQueryLimit: Int = 10
)
