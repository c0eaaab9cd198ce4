/*
 * Implements a future that is finished by hand. Calls to complete, completeExceptionally or cancel
 * each try to put one Result into a one-slot queue, and only the first of them succeeds. A
 * successful completion runs a FutureTask whose callable reads that Result's value. As a result,
 * get returns the value, or throws the stored error wrapped in ExecutionException. A successful
 * cancel cancels the FutureTask instead. isDone and isCancelled read the queue, not the task.
 */
package io.vallelin.utils.core.future

import io.vallelin.utils.core.logging.CoreLog
import io.vallelin.utils.core.time.IDuration

import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future
import java.util.concurrent.FutureTask
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * This is the closest we can get to a `CompletableFuture`.
 */
internal class CompletableFutureCompat<V> : Future<V> {

  /**
   * Cancelled - when a [Result.Cancel]
   * Done - when [Result.Ok] or [Result.Error]
   */
  private val completion = LinkedBlockingQueue<Result<V>>(1)

  /**
   * The task runs only after complete or completeExceptionally has filled the queue, so peek is
   * non-null here.
   */
  @Suppress("UNCHECKED_CAST")
  private val result = FutureTask(Callable { completion.peek()!!.value })

  /**
   * @see CompletableFuture#cancel
   */
  override fun cancel(mayInterruptIfRunning: Boolean): Boolean {
    // offer fails once the slot is full, so a cancel after completion returns false and leaves the
    // task untouched.
    return completion.offer(Result.Cancel).also { cancelled ->
      if (cancelled) {
        result.cancel(mayInterruptIfRunning)
      }
    }
  }

  /**
   * Internal use only
   */
  fun complete(value: V): Boolean {
    return completion.offer(Result.Ok(value)).also { completed ->
      if (completed) {
        // Runs the task on the calling thread, which stores the value and wakes threads blocked in
        // get.
        result.run()
      }
    }
  }

  /**
   * Internal use only
   */
  fun completeExceptionally(ex: Throwable): Boolean {
    return completion.offer(Result.Error(ex)).also { completed ->
      if (completed) {
        result.run()
      }
    }
  }

  /**
   * @see CompletableFuture#get
   * @throws CancellationException (compatible closest)
   */
  @Throws(CancellationException::class, ExecutionException::class, InterruptedException::class)
  override fun get(): V = result.get()

  /* Delegate */
  @Suppress("unused")
  fun getSafely() {
      try {
          get()
      } catch (t: Throwable) {
          // Any failure, including cancellation or timeout, is only logged, and nothing is logged
          // when CoreLog.INSTANCE is null.
          CoreLog.INSTANCE?.i(t)
      }
  }

  /**
   * @see CompletableFuture#isCancelled
   */
  override fun isCancelled(): Boolean {
    // Cancel is a single object, so equality against it identifies a cancelled future.
    return completion.peek() == Result.Cancel
  }

  /**
   * @see CompletableFuture#isDone
   */
  override fun isDone(): Boolean {
    // Becomes true once any Result is queued, which happens just before the task runs.
    return !completion.isEmpty()
  }

  /**
   * @see CompletableFuture#get()
   * @throws CancellationException (compatible closest)
   */
  @Throws(CancellationException::class, ExecutionException::class, InterruptedException::class, TimeoutException::class)
  override fun get(timeout: Long, unit: TimeUnit): V = result.get(timeout, unit)

  /**
   * Internally use of [IDuration]
   *
   * @see CompletableFuture#get
   * @throws CancellationException (compatible closest)
   */
  @Suppress("unused")
  @Throws(CancellationException::class, ExecutionException::class, InterruptedException::class, TimeoutException::class)
  operator fun get(duration: IDuration): V = get(duration.duration, duration.timeUnit)

  /* Delegate */
  @Suppress("unused")
  fun getSafely(timeout: Long, unit: TimeUnit) {
      try {
          get(timeout, unit)
      } catch (t: Throwable) {
          CoreLog.INSTANCE?.i(t)
      }
  }

  /* Delegate */
  @Suppress("unused")
  fun getSafely(duration: IDuration) = getSafely(duration.duration, duration.timeUnit)

  /**
   * Internal use only
   */
  private sealed class Result<out V> {

    abstract val value: V

    class Ok<V>(override val value: V) : Result<V>()

    class Error(val e: Throwable) : Result<Nothing>() {
      /**
       * Throwing e inside the callable makes FutureTask.get report it as an ExecutionException.
       */
      override val value: Nothing
        get() = throw e
    }

    object Cancel : Result<Nothing>() {
      override val value: Nothing
        get() = throw CancellationException()
    }
  }

}
