package io.vallelin.locs.common.config

import com.google.gson.annotations.SerializedName

/**
 * The SDK's main configuration, as stored under "vallelin.mainConfig" and as the back end serves
 * it. A config built here with its defaults is local; one read from the back end is not.
 */
data class MainConfig(
        @SerializedName("android")
        val android: AndroidConfig = AndroidConfig(),

        @SerializedName("time")
        var time: Long = 0L
)

data class AndroidConfig(
        @SerializedName("isLocal")
        var isLocal: Boolean = true,

        @SerializedName("eventConfig")
        val eventConfig: EventConfig = EventConfig(),

        @SerializedName("consentConfig")
        val consentConfig: ConsentConfig = ConsentConfig(),

        @SerializedName("disabledConfig")
        val disabledConfig: DisabledConfig = DisabledConfig(),

        @SerializedName("bcnConfig")
        val bcnConfig: BcnConfig = BcnConfig(),

        @SerializedName("sdkEnabled")
        val sdkEnabled: Boolean = true,

        @SerializedName("workIntervalMinutes")
        val workIntervalMinutes: Long = 15L,

        @SerializedName("maxAgeDbRowDays")
        val maxAgeDbRowDays: Long = 7L,

        @SerializedName("refreshConfigHours")
        val refreshConfigHours: Long = 24L
) {
    fun isNotLocal(): Boolean = !isLocal
}
