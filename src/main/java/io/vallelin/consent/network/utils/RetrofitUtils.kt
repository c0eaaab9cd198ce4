/*
 * Extensions on Retrofit responses that read the error body as text, then either pass a successful
 * body to a transform or throw: NetworkException when the error text is an ErrorBody, otherwise a
 * plain Throwable with that text.
 */
@file:RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)

package io.vallelin.consent.network.utils

import androidx.annotation.RestrictTo

import java.io.IOException

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

import retrofit2.Response

@Throws(IOException::class)
fun <T> Response<T>.errorStringBody(): String? {
    // Reading the body as a string consumes it, so call this once per response.
    return errorBody()?.string()
}

/**
 * Transforms a [Response] instance to a [Flow].
 */
fun <T> Response<T>.toFlow(): Flow<T> = flowOf(transformBody { it })

fun <T, R> Response<T>.transformBody(transform: (body: T) -> R): R = let { response ->

    val body: T? = response.body()
    val responseString: String? = response.errorStringBody()

    // Success needs all three: a successful status, a non-null body and no error text; for
    // example, a successful response with a null body still throws.
    if (response.isSuccessful && body != null && responseString == null) {
        transform(body)
    } else {
        if (ErrorBody.isErrorBody(responseString)) {
            throw NetworkException(responseString)
        }

        // Used when there is no error text to report.
        throw Throwable(responseString ?: "response.errorBody().string() was null")
    }
}
