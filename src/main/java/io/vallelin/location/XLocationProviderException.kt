package io.vallelin.location

/**
 * Failure of a location provider call, carried by the failed Task that the provider returns.
 */
class XLocationProviderException(message: String, cause: Throwable? = null) : Exception(message, cause)
