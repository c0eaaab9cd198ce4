package io.vallelin.utils.core.time

import java.util.concurrent.TimeUnit

/**
 * Compares the time elapsed since startTime against a limit. All times are epoch milliseconds.
 */
class MaxTimeHelper(
    val startTime: Long = System.currentTimeMillis(),
    val maxFrequency: Long,
    val timeUnitType: TimeUnit
) {

    /**
     * Fixed at construction. For example, maxFrequency 2 with MINUTES gives 120000.
     */
    val maxFrequencyMillis = timeUnitType.toMillis(maxFrequency)

    @JvmOverloads
    fun duration(currentTime: Long = System.currentTimeMillis()): Long {
        return currentTime - startTime
    }

    @JvmOverloads
    fun isNotOverMaxTime(currentTime: Long = System.currentTimeMillis()): Boolean {
        return !isOverMaxTime(currentTime)
    }

    // A startTime of 0 means it has not run before
    @JvmOverloads
    fun isOverMaxTime(currentTime: Long = System.currentTimeMillis()): Boolean {
        return if (startTime == 0L) {
            true
        } else {
            // The check is strict, so a duration exactly equal to the limit is not over. A
            // currentTime earlier than startTime gives a negative duration and false.
            duration(currentTime) > maxFrequencyMillis
        }
    }
}

/**
 * Checks that that the startTime occurred later than the maxFrequency provided
 *
 * @param startTime time to check against currentTime
 * @param maxFrequency maximum frequency to run job
 * @param timeUnitType time unit type of frequency
 * @param currentTime time in millis
 * @return whether the job is allowed to execute or not
 */
fun isOverMaxTime(
    startTime: Long,
    maxFrequency: Long,
    timeUnitType: TimeUnit,
    currentTime: Long = System.currentTimeMillis()
): Boolean {
    // This has no zero-startTime case. A future startTime gives a negative duration and false.
    val duration = currentTime - startTime
    val maxFrequencyMillis = timeUnitType.toMillis(maxFrequency)
    return duration > maxFrequencyMillis
}

/**
 * Checks that that the startTime occurred later than the maxFrequencyInMillis provided
 *
 * @param startTime time to check against currentTime
 * @param maxFrequencyMillis maximum frequency to run job in millis
 * @param currentTime time in millis
 *
 * @return whether the job is allowed to execute or not
 */
fun isOverMaxTime(
    startTime: Long,
    maxFrequencyMillis: Long,
    currentTime: Long = System.currentTimeMillis()
): Boolean {
    val duration = currentTime - startTime
    return duration > maxFrequencyMillis
}
