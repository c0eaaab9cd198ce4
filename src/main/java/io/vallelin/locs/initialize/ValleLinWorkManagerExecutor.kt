/*
 * Fixed-size thread pool with an unbounded queue, shared through a lazily created companion
 * instance.
 */
package io.vallelin.locs.initialize

import androidx.annotation.VisibleForTesting

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

import kotlin.math.max

/**
 * Default thread count is processors minus one, capped at 4, at least 2: 8 cores give 4, 2 cores
 * give 2.
 */
open class ValleLinWorkManagerExecutor(nThreads: Int = max(2, minOf(Runtime.getRuntime().availableProcessors() - 1, 4)))
    : ThreadPoolExecutor(nThreads, nThreads, 0L, TimeUnit.MILLISECONDS, LinkedBlockingQueue()) {

    @VisibleForTesting
    @Synchronized
    fun removeAndPurge() {
        // Removes queued tasks not yet started; running tasks continue, and purge drops cancelled
        // Future tasks.
        queue.forEach { remove(it) }
        purge()
    }

    companion object {
        internal val valleLinWorkManagerExecutor: ValleLinWorkManagerExecutor by lazy { ValleLinWorkManagerExecutor() }
    }

}
