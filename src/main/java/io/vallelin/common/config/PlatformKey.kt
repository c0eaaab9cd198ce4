/*
 * Serializable holder for one key, read from the JSON field "android".
 */
package io.vallelin.common.config

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PlatformKey(

        @SerializedName("android")
        var android: String? = null

): Serializable
