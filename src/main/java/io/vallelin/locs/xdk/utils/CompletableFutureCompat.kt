package io.vallelin.locs.xdk.utils

import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import java.util.concurrent.Future
import java.util.concurrent.FutureTask
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * Little code snipped that emulates, to some extent, the behaviour of Java 8 CompletableFuture
 * behaviour when running on an Android device. In Java 8 it also allows cancellation on "such a
 * computation may transition to the cancelled state" (from JavaDoc).
 */
class CompletableFutureCompat<V> : Future<V> {

    /**
     * Capacity one: the first value, error or cancel offered wins, and later complete,
     * completeExceptionally or cancel calls return false.
     */
    private val completion = LinkedBlockingQueue<Result<V>>(1)
    /**
     * The task only reads back the stored outcome. An Error rethrows from value, which FutureTask
     * wraps in ExecutionException for get.
     */
    private val result = FutureTask(Callable {
        // Never null here, because run is only called after a successful offer.
        completion.peek()!!.value
    })

    /**
     * Creates new, uncompleted instance.
     */
    constructor()

    /**
     * Checks if there is a result for this future.
     * @return whether a result is present
     */
    override fun isDone(): Boolean = !completion.isEmpty()

    /**
     * Was cancelled via [cancel]?
     * @return whether this future was cancelled
     */
    override fun isCancelled(): Boolean = completion.peek() === Result.Cancel

    /**
     * Cancel any computation assigned to future.
     * @return success indication
     */
    override fun cancel(mayInterruptIfRunning: Boolean): Boolean {
        // Cancel is recorded in the queue first so isCancelled and isDone see it.
        // FutureTask.cancel then releases waiting get calls with CancellationException.
        return if (completion.offer(Result.Cancel)) {
            result.cancel(mayInterruptIfRunning)
            true
        } else {
            false
        }
    }

    /**
     * Complete this future with given value.
     * @return success indication
     */
    fun complete(value: V): Boolean {
        // run executes the callable on the calling thread, reading the value just offered and
        // waking blocked get callers.
        return if (completion.offer(Result.Ok(value))) {
            result.run()
            true
        } else {
            false
        }
    }

    /**
     * Complete this future with given exception.
     * @return success indication
     */
    fun completeExceptionally(ex: Throwable): Boolean {
        return if (completion.offer(Result.Error(ex))) {
            result.run()
            true
        } else {
            false
        }
    }

    /**
     * Wait for result or exception.
     * @return result value
     * @throws CancellationException was cancelled
     * @throws java.util.concurrent.ExecutionException completed with exception, which is wrapped in an ExecutionException
     * @throws InterruptedException current thread was interrupted while waiting
     */
    override fun get(): V = result.get()

    /**
     * Wait for result or exception but only up to given timeout.
     * @return result value
     * @throws CancellationException was cancelled
     * @throws java.util.concurrent.ExecutionException completed with exception, which is wrapped in an ExecutionException
     * @throws InterruptedException current thread was interrupted while waiting
     * @throws TimeoutException the wait timed out
     */
    override fun get(timeout: Long, unit: TimeUnit): V = result.get(timeout, unit)


    // inner types
    private sealed class Result<out V> {
        // Reading value either returns the result or throws, so one callable covers all three
        // outcomes.
        abstract val value: V

        class Ok<out V>(override val value: V) : Result<V>()
        class Error(val e: Throwable) : Result<Nothing>() {
            override val value get() = throw e
        }

        object Cancel : Result<Nothing>() {
            override val value: Nothing
                get() = throw CancellationException()
        }
    }
}
