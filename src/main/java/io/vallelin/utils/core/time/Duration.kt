/*
 * Pairs an amount with its TimeUnit and converts it to milliseconds.
 */
package io.vallelin.utils.core.time

import java.util.concurrent.TimeUnit

data class Duration(
        override val duration: Long,
        override val timeUnit: TimeUnit
) : IDuration

fun Duration.toMillis(): Long {
    return this.timeUnit.toMillis(this.duration)
}
