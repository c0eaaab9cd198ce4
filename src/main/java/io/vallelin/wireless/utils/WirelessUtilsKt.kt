/*
 * Converts since-boot timestamps given in micro- or nanoseconds to Unix epoch milliseconds, with
 * both wrappers delegating to one generic conversion.
 */
package io.vallelin.wireless.utils

import android.os.SystemClock
import androidx.annotation.RequiresApi
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeUnit.MICROSECONDS
import java.util.concurrent.TimeUnit.NANOSECONDS

@RequiresApi(17)
fun convertTimestampMicroSinceBootToUnixMillis(timestampMicroSeconds: Long): Long =
        convertTimestampSinceBootToUnixMillis(timestampMicroSeconds, MICROSECONDS)

@RequiresApi(17)
fun convertTimestampNanoSinceBootToUnixMillis(timestampNanoSeconds: Long): Long =
        convertTimestampSinceBootToUnixMillis(timestampNanoSeconds, NANOSECONDS)

fun convertTimestampSinceBootToUnixMillis(timestamp: Long, timeUnit: TimeUnit): Long {
    val currentTimeMillis = System.currentTimeMillis()
    val elapsedRealTimeMillis = SystemClock.elapsedRealtime()
    // Estimates boot time as now minus elapsedRealtime, then adds the timestamp converted to ms.
    // For example, 5000000000 ns becomes 5000 ms after that boot time.
    return  currentTimeMillis - elapsedRealTimeMillis + timeUnit.toMillis(timestamp)
}
