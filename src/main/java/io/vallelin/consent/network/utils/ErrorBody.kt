/*
 * Models a JSON error response as a nullable message and code, with a quick test of whether raw
 * body text looks like one.
 */
package io.vallelin.consent.network.utils

import com.google.gson.annotations.SerializedName

data class ErrorBody(

        @SerializedName(MESSAGE_SERIALIZED_NAME)
        override val message: String? = null,

        @SerializedName(ERROR_CODE_SERIALIZED_NAME)
        override val errorCode: Int? = null

): NetworkErrorContract {

        companion object {

                /**
                 * True only when the text is non-null and contains both serialized field names; it
                 * is a substring check, so no JSON is parsed and the names also match inside
                 * values.
                 */
                fun isErrorBody(errorBodyString: String?): Boolean {
                        return (errorBodyString != null
                                && errorBodyString.contains(MESSAGE_SERIALIZED_NAME)
                                && errorBodyString.contains(ERROR_CODE_SERIALIZED_NAME))
                }
        }
}
