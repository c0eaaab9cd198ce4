/*
 * Holds consent settings that Gson maps from JSON using the key strings kept as constants in the
 * companion object. The constructor defaults leave the geocoder off, set both minimum intervals
 * between calls to 500 milliseconds, and turn duplicate-submit prevention on.
 */
package io.vallelin.locs.common.config

import com.google.gson.annotations.SerializedName

/**
 * ConsentConfig is intended to hold "simple" configurable parameters that can
 * be used to modify any-consent functionality.
 */
data class ConsentConfig(
        @SerializedName(USE_GEOCODER_SERIALIZED_NAME)
        val useGeocoder: Boolean = false,

        @SerializedName(MIN_DURATION_REC_UI_ELEMENTS_CALL_MILLIS_SERIALIZED_NAME)
        val minDurationSinceRecUiElementsCallMillis: Long = HALF_SECOND_MILLIS,

        @SerializedName(MIN_DURATION_CONSENT_STATUSES_CALL_MILLIS_SERIALIZED_NAME)
        val minDurationSinceConsentStatusesCallMillis: Long = HALF_SECOND_MILLIS,

        @SerializedName(PREVENT_SUBMIT_SAME_CONSENT_SERIALIZED_NAME)
        val preventSubmitSameConsent: Boolean = true

) {

    /**
     * Keeping the JSON keys as public constants lets other code use the same names as the
     * annotations.
     */
    companion object {
        const val USE_GEOCODER_SERIALIZED_NAME = "useGeocoder"

        const val MIN_DURATION_REC_UI_ELEMENTS_CALL_MILLIS_SERIALIZED_NAME =
                "minDurationSinceRecUiElementsCallMillis"

        const val MIN_DURATION_CONSENT_STATUSES_CALL_MILLIS_SERIALIZED_NAME =
                "minDurationSinceConsentStatusesCallMillis"

        const val PREVENT_SUBMIT_SAME_CONSENT_SERIALIZED_NAME =
                "preventSubmitSameConsent"

        /**
         * The default for both minimum-interval fields, in milliseconds.
         */
        const val HALF_SECOND_MILLIS = 500L
    }
}
