package io.vallelin.networkmodule.core.data

/**
 * Timeouts of a networking client, in milliseconds.
 */
data class OkHttpTimeouts(
    val read: Long,
    val write: Long,
    val connect: Long
)
