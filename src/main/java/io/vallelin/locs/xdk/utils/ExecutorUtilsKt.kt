@file:JvmName("ExecutorUtilsKt")

package io.vallelin.locs.xdk.utils

import java.util.concurrent.Callable
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * Fixed size of twice the processor count, e.g. 8 threads on 4 cores. The queue is unbounded, so
 * tasks wait rather than being rejected.
 */
inline fun provideThreadPoolExecutor() = ThreadPoolExecutor(
        Runtime.getRuntime().availableProcessors().times(2),
        Runtime.getRuntime().availableProcessors().times(2),
        5L, TimeUnit.SECONDS, LinkedBlockingQueue())

/**
 * Runs action on a pool thread; anything it throws goes to that thread, not to the caller.
 */
fun ThreadPoolExecutor.callAndExec(action: () -> Unit): Unit = execute { Callable { action() }.call() }

fun ThreadPoolExecutor.isCurrentlyAlive(): Boolean = !isTerminating && !isShutdown && !isTerminated
