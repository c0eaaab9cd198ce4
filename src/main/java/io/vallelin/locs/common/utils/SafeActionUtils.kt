@file:JvmName("SafeActionUtils")

package io.vallelin.locs.common.utils

import android.util.Log

import io.vallelin.utils.logging.getXLog
import io.reactivex.ObservableEmitter

import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeoutException

/**
 * Tries to catch throwables thrown via coroutine asynchronous invocation.
 *
 * @param debug default set to false; when true, throwables are not caught so crashes can be debugged.
 *
 * @param priority default set to [Log.INFO].
 *
 * @param coroutineAction the coroutine action to be safely run.
 *
 */
suspend fun suspendTryCatchThrowable(
    debug: Boolean = false,
    priority: Int = Log.INFO,
    coroutineAction: suspend () -> Unit
): Unit =
    if (debug) coroutineAction.invoke()
    else
        try { coroutineAction.invoke() }
        catch (thr: Throwable) { getXLog().log(priority, thr) }


fun <T> tryCatchTasksAwait (
    emitter: ObservableEmitter<T>,
    action: () -> Unit
): Boolean =
    tryCatchTasksAwait(action) {
        // tryOnError does not pass the error to the global RxJava handler when the emitter is
        // already disposed.
        emitter.tryOnError(it)
    }

/**
 * Try catches throwable and handles it according to whether debugging or not.
 *
 * @param debug default set to false; when true, [action] runs without catching so
 * occurring crashes can be debugged.
 *
 * @param priority default set to [Log.INFO], the log priority for caught throwables.
 *
 * @param onCaughtException handler accepted from callers; caught throwables are only
 * logged at [priority].
 *
 * @param action unit function to be tried to caught potential exception
 * thrown, if it exists.
 */
fun tryCatchThrowable(
    debug: Boolean = false,
    priority: Int = Log.INFO,
    onCaughtException: (throwable: Throwable) -> Unit = {},
    action: () -> Unit
) {
    // With debug set, exceptions reach the caller unchanged.
    if (debug) action.invoke()
    else try {
        action.invoke()
    } catch (thr: Throwable) {
        getXLog().log(priority, thr)
    }
}

/**
 * Only ExecutionException, InterruptedException and TimeoutException go to onError; anything else
 * propagates. Returns true only when action completes.
 */
fun tryCatchTasksAwait(
    action: () -> Unit,
    onError: (thr: Throwable) -> Unit
): Boolean {

    var isSuccessful = false

    try {
        action.invoke()

        // Set after the action, so a throw leaves it false.
        isSuccessful = true

    } catch (ee: ExecutionException) { onError.invoke(ee) }
    catch (ee: InterruptedException) { onError.invoke(ee) }
    catch (ee: TimeoutException) { onError.invoke(ee) }

    return isSuccessful

}
