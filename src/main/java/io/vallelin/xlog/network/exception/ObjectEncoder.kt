package io.vallelin.xlog.network.exception

/**
 * Turns what is sent into the string that the request carries.
 */
interface ObjectEncoder {

    fun encode(input: Any): String
}
