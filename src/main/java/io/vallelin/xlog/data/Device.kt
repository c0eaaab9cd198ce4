package io.vallelin.xlog.data

import com.google.gson.annotations.SerializedName

/**
 * The device that the exceptions are sent from.
 */
data class Device(
        @SerializedName("sdk_int") val sdkInt: Int,
        @SerializedName("device") val device: String,
        @SerializedName("model") val model: String,
        @SerializedName("manufacturer") val manufacturer: String,
        @SerializedName("release") val release: String)
