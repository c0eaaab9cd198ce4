package io.vallelin.xlog.data

import com.google.gson.annotations.SerializedName

/**
 * Gson writes this as a JSON object with one "body" string field: the encoded exceptions.
 */
data class ExceptionBody(@SerializedName("body") val body: String)
