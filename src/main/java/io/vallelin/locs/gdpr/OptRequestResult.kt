package io.vallelin.locs.gdpr

/**
 * Data class representing responses from opt-in and opt-out endpoint
 * requests.
 *
 * @property [throwable] instance of [Throwable] in case of an error.
 */
data class OptRequestResult(
        val responseStatus: ResponseStatus,
        val throwable: Throwable? = null,
        val gaid: String? = null) {

    /**
     * Used internally to provide [RequestResult] instances
     *
     * @return [RequestResult] based on the values provided to instances
     * of this class.
     *
     * @see [asResult]
     */
    internal fun asRequestResult(): RequestResult {
        // RequestResult takes only the status at construction, so the throwable, possibly null, is
        // set on it afterwards.
        val requestResult = RequestResult(responseStatus.asResult())

        requestResult.setThrowable(throwable)
        return requestResult
    }
}
