/*
 * JvmName exposes these top-level functions to Java as the class ThreadPoolExecutorUtils.
 */
@file:JvmName("ThreadPoolExecutorUtils")

package io.vallelin.bluetoothscanning.utils

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

fun ThreadPoolExecutor.callAndExec(action: () -> Unit)
        = this.execute { action() }

/**
 * True only while the pool still accepts tasks: it is not shut down, terminating or terminated.
 */
fun ThreadPoolExecutor.isCurrentlyAlive()
        = !this.isTerminating && !this.isShutdown && !this.isTerminated

fun provideThreadPoolExecutor(): ThreadPoolExecutor{
        // Core and maximum sizes are both twice the processor count, so 4 cores gives 8 threads.
        // The unbounded queue keeps the pool from growing past core size.
        return ThreadPoolExecutor(
                Runtime.getRuntime().availableProcessors() * 2,
                Runtime.getRuntime().availableProcessors() * 2,
                5,
                TimeUnit.SECONDS,
                LinkedBlockingQueue())
}
