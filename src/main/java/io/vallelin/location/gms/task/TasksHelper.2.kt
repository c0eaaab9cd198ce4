/*
 * Suspends until a Play services Task finishes, then returns its result or rethrows its exception.
 * The Duration overload converts to milliseconds and delegates. A task that has already finished
 * is answered at once; otherwise a completion listener resumes the coroutine, bounded by
 * withTimeout.
 */
package io.vallelin.location.gms.task

import androidx.annotation.RestrictTo

import com.google.android.gms.tasks.Task

import io.vallelin.utils.core.time.Duration

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
suspend fun <T> Task<T>.await(timeout: Duration): T {
    // The duration is converted through its own time unit, so 2 with SECONDS becomes 2000
    // milliseconds.
    return this.await(timeout.timeUnit.toMillis(timeout.duration))
}

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
suspend fun <T> Task<T>.await(timeoutMillis: Long): T {

    // First check if the task has completed
    if (this.isComplete) {
        // A task that has already completed returns or throws immediately, without registering a
        // listener or starting the timeout.
        val e = exception
        return if (e == null) {
            @Suppress("UNCHECKED_CAST")
            result
        } else {
            throw e
        }
    }

    // Otherwise wait for the completion listener, bounded by the timeout
    return withTimeout(timeoutMillis) {
        suspendCancellableCoroutine { cont ->
            addOnCompleteListener {
                val e = exception
                if (e == null) {
                    @Suppress("UNCHECKED_CAST")
                    cont.resume(result)
                } else {
                    cont.resumeWithException(e)
                }
            }
        }
    }
}
