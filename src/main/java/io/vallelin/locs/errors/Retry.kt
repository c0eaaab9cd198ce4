/*
 * Runs an action again and again until it succeeds, the predicate rejects the error, or the
 * retries run out. retryOrElse and retryOrNull wrap retryOrThrow, log the final failure verbosely,
 * and map it to a fallback or null.
 */
package io.vallelin.locs.errors

import io.vallelin.utils.logging.xLog
import java.util.concurrent.CancellationException

fun <T> retryOrElse(
    retries: Long,
    action: () -> T,
    predicate: ((Throwable) -> Boolean),
    onRetriesFailed: ((forThrowable: Throwable) -> T)
): T {
    val result = runCatching { retryOrThrow(retries, action, predicate) }
    result.onFailure { t -> xLog.v(t) }
    return result.getOrElse { e -> onRetriesFailed(e) }
}

fun <T> retryOrNull(
    retries: Long,
    action: () -> T,
    predicate: ((Throwable) -> Boolean)
): T? {
    val result = runCatching { retryOrThrow(retries, action, predicate) }
    result.onFailure { t -> xLog.v(t) }
    return result.getOrNull()
}

fun <T> retryOrThrow(
    retries: Long,
    action: () -> T,
    predicate: ((Throwable) -> Boolean)
): T {
    var failures = 0L

    while (true) {
        try {
            return action()
        } catch (throwable: Throwable) {

            // Cancellation skips the predicate and is never retried.
            if (throwable is CancellationException) {
                throw throwable
            }

            val retry = predicate(throwable)
            // With retries = 2 the action runs at most three times. The third failure sees
            // failures = 2 and is rethrown.
            val shouldRetry = retry && failures < retries
            failures++

            if (!shouldRetry) {
                throw throwable
            }

        }
    }
}
