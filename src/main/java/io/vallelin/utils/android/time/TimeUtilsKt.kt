/*
 * Turns timestamps counted from device boot into Unix epoch milliseconds by adding the current gap
 * between System.currentTimeMillis and SystemClock.elapsedRealtime, so a later wall-clock change
 * shifts results.
 */
@file:JvmName("TimeUtilsKt")

package io.vallelin.utils.android.time

import android.os.Build.VERSION_CODES.JELLY_BEAN_MR1
import android.os.SystemClock
import androidx.annotation.RequiresApi
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeUnit.MICROSECONDS
import java.util.concurrent.TimeUnit.NANOSECONDS

@RequiresApi(JELLY_BEAN_MR1)
fun convertTimestampMicroSinceBootToUnixMillis(timestampMicroSeconds: Long): Long {
    return convertTimestampSinceBootToUnixMillis(timestampMicroSeconds, MICROSECONDS)
}

@RequiresApi(JELLY_BEAN_MR1)
fun convertTimestampNanoSinceBootToUnixMillis(timestampNanoSeconds: Long): Long {
    return convertTimestampSinceBootToUnixMillis(timestampNanoSeconds, NANOSECONDS)
}

@RequiresApi(JELLY_BEAN_MR1)
fun convertTimestampNanoToUnixTimeInMillis(timestamp: Long): Long {
    // Example: wall clock 1_700_000_000_000 ms with 5_000 ms since boot gives offset
    // 1_699_999_995_000, so 2_000_000_000 ns (2_000 ms) becomes 1_699_999_997_000.
    val bootOffsetMillis = System.currentTimeMillis() - SystemClock.elapsedRealtime()
    return NANOSECONDS.toMillis(timestamp) + bootOffsetMillis
}

/**
 * toMillis truncates, so 1_999 microseconds become 1 ms before the offset is added.
 */
fun convertTimestampSinceBootToUnixMillis(timestamp: Long, timeUnit: TimeUnit): Long {
    val bootOffsetMillis = System.currentTimeMillis() - SystemClock.elapsedRealtime()
    return timeUnit.toMillis(timestamp) + bootOffsetMillis
}
