/*
 * Holds tunable settings for trackers, events, aggregations, job info and passive location
 * requests, mapped from JSON by Gson. Each constructor property has a @SerializedName whose key
 * comes from a constant in the companion object, plus a default used when that key is absent.
 * Setters are marked @VisibleForTesting, so lint flags writes from non-test code.
 */
package io.vallelin.locs.common.config

import androidx.annotation.VisibleForTesting
import com.google.gson.annotations.SerializedName
import java.util.concurrent.TimeUnit

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor, and Gson can
 * build the object through it. Fields missing from the JSON then keep these defaults rather than
 * zero or null. Durations are milliseconds built with TimeUnit, hence Long: powerIntervalMillis =
 * 10 × 60,000 = 600,000, and passiveInterval = 120 × 86,400,000 = 10,368,000,000. Because this is
 * a data class with var properties, equals and hashCode read the current values, so a setter call
 * changes both.
 */
data class EventConfig constructor(
        @field:SerializedName(ENABLE_NATIVE_LOCATION_MANAGER_SERIALIZED_NAME)
        @set:VisibleForTesting
        var enableNativeLocMgr: Boolean = false,

        @field:SerializedName(USE_GAID_SERIALIZED_NAME)
        @set:VisibleForTesting
        var useGaid: Boolean = false,

        @field:SerializedName(ENABLED_TRACKERS_SERIALIZED_NAME)
        @set:VisibleForTesting
        var enabledTrackers: String = "",

        @field:SerializedName(TRACKED_EVENTS_SERIALIZED_NAME)
        @set:VisibleForTesting
        var trackedEvents: String = "",

        @field:SerializedName(TRACKED_AGGREGATIONS_SERIALIZED_NAME)
        @set:VisibleForTesting
        var trackedAggregations: String = "",

        @field:SerializedName(POWER_INTERVAL_MILLIS_SERIALIZED_NAME)
        @set:VisibleForTesting
        var powerIntervalMillis: Long = TimeUnit.MINUTES.toMillis(10), // 10 minutes

        @field:SerializedName(UI_MODE_TRACKER_INTERVAL_MILLIS_SERIALIZED_NAME)
        @set:VisibleForTesting
        var uiModeTrackerIntervalMillis: Long = TimeUnit.HOURS.toMillis(1), // 1 hour

        @field:SerializedName(EVENT_LIMIT_SERIALIZED_NAME)
        @set:VisibleForTesting
        var eventLimit: Long = 100,

        @field:SerializedName(AGGREGATION_LIMIT_SERIALIZED_NAME)
        @set:VisibleForTesting
        var aggregationLimit: Long = 100,

        @field:SerializedName(IN_MEMORY_INTERVAL_MILLIS_SERIALIZED_NAME)
        @set:VisibleForTesting
        var inMemoryIntervalMillis: Long = TimeUnit.MINUTES.toMillis(1),

        @field:SerializedName(UPDATE_AND_SEND_AGGREGATION_MILLIS_SERIALIZED_NAME)
        @set:VisibleForTesting
        var updateAndSendAggregationsMinutes: Long = TimeUnit.MINUTES.toMillis(720), // 12 hours

        @field:SerializedName(ENABLED_SERIALIZED_NAME)
        @set:VisibleForTesting
        var enabled: Boolean = true,

        @field:SerializedName(JOB_INFO_TRACKER_INTERVAL_MILLIS_SERIALIZED_NAME)
        @set:VisibleForTesting
        var jobInfoTrackerIntervalMillis: Long = TimeUnit.DAYS.toMillis(1), // 1 day

        @field:SerializedName(MIN_JOB_INFO_COUNT_SERIALIZED_NAME)
        @set:VisibleForTesting
        var minJobInfoCount: Int = 50,

        @field:SerializedName(PASSIVE_LOC_REQ_ANDROID_10_ENABLED_SERIALIZED_NAME)
        @set:VisibleForTesting
        var passiveLocReqAndroid10Enabled: Boolean = true,

        @field:SerializedName(PASSIVE_EXPIRATION_DURATION_SERIALIZED_NAME)
        @set:VisibleForTesting
        var passiveExpirationDuration: Long = TimeUnit.DAYS.toMillis(1), // 1 day

        @field:SerializedName(PASSIVE_INTERVAL_SERIALIZED_NAME)
        @set:VisibleForTesting
        var passiveInterval: Long = TimeUnit.DAYS.toMillis(120), // 120 days

        @field:SerializedName(PASSIVE_FASTEST_INTERVAL_SERIALIZED_NAME)
        @set:VisibleForTesting
        var passiveFastestInterval: Long = TimeUnit.SECONDS.toMillis(1), // 1 sec

        @field:SerializedName(APP_STATE_TRACKER_DELAY_MILLIS)
        @set:VisibleForTesting
        var appStateTrackerDelayMillis: Long = TimeUnit.SECONDS.toMillis(5), // 5 secs

        @field:SerializedName(JOB_INFO_SEND_LIMIT)
        @set:VisibleForTesting
        var jobInfoSendLimit: Long = 110,

        @field:SerializedName(MAX_JOB_INFO_AGE_DAYS)
        @set:VisibleForTesting
        var maxJobInfoAgeDays: Long = 7
) {
    // The keys are const val because @SerializedName arguments must be compile-time constants.
    // Changing a string here changes the JSON key that is read, and payloads still using the old
    // key fall back to the default.
    companion object {

        const val ENABLE_NATIVE_LOCATION_MANAGER_SERIALIZED_NAME = "enableNativeLocMgr"

        const val ENABLED_TRACKERS_SERIALIZED_NAME = "enabledTrackers"

        const val TRACKED_AGGREGATIONS_SERIALIZED_NAME = "trackedAggregations"

        const val TRACKED_EVENTS_SERIALIZED_NAME = "trackedEvents"

        const val POWER_INTERVAL_MILLIS_SERIALIZED_NAME = "powerIntervalMillis"

        const val UI_MODE_TRACKER_INTERVAL_MILLIS_SERIALIZED_NAME = "uiModeTrackerIntervalMillis"

        const val AGGREGATION_LIMIT_SERIALIZED_NAME = "aggregationLimit"

        const val EVENT_LIMIT_SERIALIZED_NAME = "eventLimit"

        const val IN_MEMORY_INTERVAL_MILLIS_SERIALIZED_NAME = "inMemoryIntervalMillis"

        /**
         * The string is the JSON key exactly as written, bound to
         * updateAndSendAggregationsMinutes. That property's default is 720 minutes converted to
         * milliseconds, which is 43,200,000.
         */
        const val UPDATE_AND_SEND_AGGREGATION_MILLIS_SERIALIZED_NAME =
                "updateAndSendAggregationsMinutes"

        const val ENABLED_SERIALIZED_NAME = "enabled"

        /**
         * Key for jobInfoTrackerIntervalMillis, whose default is one day, 86,400,000 ms.
         */
        const val JOB_INFO_TRACKER_INTERVAL_MILLIS_SERIALIZED_NAME =
                "jobInfoTrackerIntervalMillis"

        const val MIN_JOB_INFO_COUNT_SERIALIZED_NAME = "minJobInfoCount"

        /**
         * Key for passiveLocReqAndroid10Enabled, a Boolean that defaults to true, unlike
         * enableNativeLocMgr and useGaid, which default to false.
         */
        const val PASSIVE_LOC_REQ_ANDROID_10_ENABLED_SERIALIZED_NAME =
                "passiveLocReqAndroid10Enabled"

        const val PASSIVE_EXPIRATION_DURATION_SERIALIZED_NAME =
                "passiveExpirationDuration"

        const val PASSIVE_INTERVAL_SERIALIZED_NAME = "passiveInterval"

        const val PASSIVE_FASTEST_INTERVAL_SERIALIZED_NAME = "passiveFastestInterval"

        /**
         * Like JOB_INFO_SEND_LIMIT and MAX_JOB_INFO_AGE_DAYS, this key has no _SERIALIZED_NAME
         * suffix but is used the same way. It binds appStateTrackerDelayMillis, which defaults to
         * 5,000 ms.
         */
        const val APP_STATE_TRACKER_DELAY_MILLIS = "appStateTrackerDelayMillis"

        const val JOB_INFO_SEND_LIMIT = "jobInfoSendLimit"
        
        /**
         * Key for useGaid, the second constructor parameter. The order of the constants here has
         * no effect on serialization, since each property names its key directly.
         */
        const val USE_GAID_SERIALIZED_NAME = "useGaid"

        /**
         * Key for maxJobInfoAgeDays, a plain count of days (default 7) rather than milliseconds,
         * unlike the interval fields.
         */
        const val MAX_JOB_INFO_AGE_DAYS = "maxJobInfoAgeDays"
    }
}
