package io.vallelin.locs.xdk.initialize

/**
 * Exception raised for reflection failures
 *
 * @param message message
 */
internal class ReflectionException(message: String) : Throwable(message)
