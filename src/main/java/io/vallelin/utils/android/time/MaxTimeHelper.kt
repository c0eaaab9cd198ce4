/*
 * Tracks whether a time limit has passed since a start time in epoch milliseconds. Each check
 * takes an explicit current time and defaults to the system clock.
 */
package io.vallelin.utils.android.time

class MaxTimeHelper(val startTime: Long = System.currentTimeMillis(),
                    val durationMillis: Long) {


    @JvmOverloads
    fun duration(currentTime: Long = System.currentTimeMillis()): Long {
        // Example: start 1000, current 4500 gives 3500. The result is negative if current precedes
        // start.
        return currentTime - startTime
    }

    @JvmOverloads
    fun isNotOverMaxTime(currentTime: Long = System.currentTimeMillis()): Boolean {
        return !isOverMaxTime(currentTime)
    }

    // A start time of 0 is always treated as over the limit.
    @JvmOverloads
    fun isOverMaxTime(currentTime: Long = System.currentTimeMillis()): Boolean {
        // The comparison is strict, so a duration exactly equal to durationMillis is not over.
        return startTime == 0L || duration(currentTime) > durationMillis
    }

}
