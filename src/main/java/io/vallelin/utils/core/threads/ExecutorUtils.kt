/*
 * Helpers to submit a lambda to a ThreadPoolExecutor, test whether it still accepts work, and
 * build a fixed-size pool.
 */
package io.vallelin.utils.core.threads

import java.util.concurrent.Callable
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

fun ThreadPoolExecutor.callExec(action: () -> Unit) {
    execute {
        Callable(action).call()
    }
}

fun ThreadPoolExecutor.isCurrentlyAlive(): Boolean {
    // False as soon as shutdown has begun, and stays false after termination.
    return !isTerminating && !isShutdown && !isTerminated
}

fun provideWithThreadPoolExecutor() : ThreadPoolExecutor {
    val tMax: Int = Runtime.getRuntime().availableProcessors() * 2
    val keepAliveTime: Long = 5

    // Core and maximum sizes are equal, so the pool stays fixed; for example, 4 processors give 8
    // threads.
    return ThreadPoolExecutor(tMax, tMax, keepAliveTime, TimeUnit.SECONDS, LinkedBlockingQueue())
}
