/*
 * Measures the time elapsed since a start time in milliseconds and checks it against a limit that
 * is converted once from its TimeUnit.
 */
package io.vallelin.common.utils

import java.lang.System.currentTimeMillis
import java.util.concurrent.TimeUnit

class MaxTimeHelper
constructor(
        val startTime: Long = currentTimeMillis(),
        val maxFrequency: Long,
        val timeUnitType: TimeUnit)
{

    val maxFrequencyMillis = timeUnitType.toMillis(maxFrequency)

    @JvmOverloads
    fun duration(currentTime: Long = currentTimeMillis()) = currentTime - startTime

    @JvmOverloads
    fun isNotOverMaxTime(currentTime: Long = currentTimeMillis()): Boolean =
            !isOverMaxTime(currentTime)

    @JvmOverloads
    fun isOverMaxTime(currentTime: Long = currentTimeMillis()): Boolean =
            startTime == 0L || duration(currentTime) > maxFrequencyMillis

}
