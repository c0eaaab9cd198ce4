/*
 * Holds location-request settings as a mutable data class mapped by Gson, with each property tied
 * to a JSON key kept as a constant in the companion. Every property except priority has a default.
 * Most time spans are in milliseconds, and intervals come in paired ordinary and below-Oreo
 * variants, while locReqMinutes is counted in minutes.
 */
package io.vallelin.locs.common.config

import com.google.gson.annotations.SerializedName

data class LocationRequestConfig
@JvmOverloads constructor(

    @SerializedName(PRIORITY_SERIALIZED_NAME)
    var priority: Int,

    @SerializedName(ENABLE_NATIVE_LOCATION_MANAGER_SERIALIZED_NAME)
    var enableNativeLocMgr: Boolean = false,

    @SerializedName(ENABLED_SERIALIZED_NAME)
    var enabled: Boolean = false,

    @SerializedName(INTERVAL_SERIALIZED_NAME)
    var interval: Long = ONE_HOUR_IN_MILLIS,

    @SerializedName(INTERVAL_BELOW_OREO_SERIALIZED_NAME)
    var intervalBelowOreo: Long = ONE_HOUR_IN_MILLIS,

    @SerializedName(SMALLEST_DISPLACEMENT_SERIALIZED_NAME)
    var smallestDisplacement: Float = 0F,

    @SerializedName(NUM_UPDATES_SERIALIZED_NAME)
    var numUpdates: Int? = null,

    @SerializedName(FASTEST_INTERVAL_SERIALIZED_NAME)
    var fastestInterval: Long = THIRTY_MINUTES_IN_MILLIS,

    @SerializedName(FASTEST_INTERVAL_BELOW_OREO_SERIALIZED_NAME)
    var fastestIntervalBelowOreo: Long = THIRTY_MINUTES_IN_MILLIS,

    @SerializedName(EXPIRATION_DURATION_SERIALIZED_NAME)
    var expirationDuration: Long? = null,

    @SerializedName(MAX_WAIT_TIME_SERIALIZED_NAME)
    var maxWaitTime: Long = ONE_HOUR_IN_MILLIS,

    @SerializedName(LOC_REQUEST_MINUTES_SERIALIZED_NAME)
    var locReqMinutes: Long = ONE_DAY_IN_MINUTES

) {
    companion object {
        /**
         * 60 * 60000 = 3,600,000 ms, one hour, the default for interval, intervalBelowOreo and
         * maxWaitTime.
         */
        const val ONE_HOUR_IN_MILLIS: Long = 60 * 60000
        /**
         * 60 * 30000 = 1,800,000 ms, thirty minutes, the default for both fastest intervals.
         */
        const val THIRTY_MINUTES_IN_MILLIS: Long = 60 * 30000

        /**
         * Location Request constants
         */
        const val EXPIRATION_DURATION_SERIALIZED_NAME = "expirationDuration"
        /**
         * Each value must match the JSON field name exactly, so changing one changes which key
         * Gson reads and writes.
         */
        const val FASTEST_INTERVAL_SERIALIZED_NAME = "fastestInterval"
        const val FASTEST_INTERVAL_BELOW_OREO_SERIALIZED_NAME = "fastestIntervalBelowOreo"
        const val INTERVAL_SERIALIZED_NAME = "interval"
        const val INTERVAL_BELOW_OREO_SERIALIZED_NAME = "intervalBelowOreo"
        const val MAX_WAIT_TIME_SERIALIZED_NAME = "maxWaitTime"
        const val ENABLED_SERIALIZED_NAME = "enabled" /// location if enabled
        const val ENABLE_NATIVE_LOCATION_MANAGER_SERIALIZED_NAME = "enableNativeLocMgr"
        const val PRIORITY_SERIALIZED_NAME = "priority"

        const val NUM_UPDATES_SERIALIZED_NAME = "numUpdates"
        const val SMALLEST_DISPLACEMENT_SERIALIZED_NAME = "smallestDisplacement"
        const val LOC_REQUEST_MINUTES_SERIALIZED_NAME = "locReqMinutes"

        /**
         * 24 * 60 = 1440, kept in minutes to match locReqMinutes rather than in milliseconds like
         * the constants above.
         */
        const val ONE_DAY_IN_MINUTES = 1440L
    }
}
