/*
 * Holds a server error body as a JSON string and parses it lazily into ErrorBody, exposing its
 * message and numeric code and matching that code against NetworkErrorCode.
 */
package io.vallelin.consent.network.utils

import androidx.annotation.VisibleForTesting

data class NetworkException(private val errorBodyString: String?) : Throwable(errorBodyString) {

    constructor(errorMessage: String, errorCode: Int) : this(ErrorBody(errorMessage, errorCode))

    constructor(errorBody: ErrorBody) : this(gsonSerializer.serialize(errorBody, ErrorBody::class.java))

    @VisibleForTesting
    val errorBody: ErrorBody by lazy {
        (errorBodyString
                ?.let { gsonSerializer.deserialize(it, ErrorBody::class.java) }
                ?: ErrorBody())
    }

    val errorMessage: String? by lazy {
        errorBody.message
    }

    val errorCode: Int? by lazy {
        errorBody.errorCode
    }

    /**
     * Returns the first NetworkErrorCode entry whose errorCode equals this one, or null when none
     * match.
     */
    fun asNetworkErrorCodeOrNull(): NetworkErrorCode? =
            NetworkErrorCode.values().firstOrNull { it.errorCode == this.errorCode }
}
