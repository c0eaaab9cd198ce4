/*
 * Holds one log payload string, which Gson serializes under the JSON key "body".
 */
package io.vallelin.xlog.data

import com.google.gson.annotations.SerializedName

data class BatchedLogRequest(@SerializedName("body") val body: String)
