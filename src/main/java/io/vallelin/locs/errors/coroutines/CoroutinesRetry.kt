package io.vallelin.locs.errors.coroutines

import java.util.concurrent.CancellationException

/**
 * Runs retryOrThrow and turns the last failure into onRetriesFailed's value, unless that failure
 * is a cancellation.
 */
suspend fun <T> retryOrElse(
    retries: Long,
    action: suspend () -> T,
    predicate: ((Throwable) -> Boolean),
    onRetriesFailed: ((forThrowable: Throwable) -> T)
): T {
    val result = runCatching { retryOrThrow(retries, action, predicate) }
    // runCatching also catches cancellation, so it is rethrown here rather than passed to the
    // fallback.
    return result.getOrElse { e -> if (e is CancellationException) throw e else onRetriesFailed(e) }
}

suspend fun <T> retryOrNull(
    retries: Long,
    action: suspend () -> T,
    predicate: ((Throwable) -> Boolean)
): T? {
    // Any other final failure becomes null.
    return runCatching { retryOrThrow(retries, action, predicate) }.getOrElse { e -> if (e is CancellationException) throw e else null }
}

suspend fun <T> retryOrThrow(
    retries: Long,
    action: suspend () -> T,
    predicate: ((Throwable) -> Boolean)
): T {
    var failures = 0L

    while (true) {
        try {
            return action()
        } catch (throwable: Throwable) {

            // Checked before the predicate, so a cancellation is never retried.
            if (throwable is CancellationException) {
                throw throwable
            }

            val retry = predicate(throwable)
            // Checked before the increment. With retries = 2, failures 0 and 1 retry and the third
            // failure throws, so action runs at most retries + 1 times.
            val shouldRetry = retry && failures < retries
            failures++

            if (!shouldRetry) {
                throw throwable
            }

        }
    }
}
