package io.vallelin.location.utils

/**
 * Runs [action]; anything it throws, a timeout included, goes to [onError] instead.
 *
 * @return true when [action] finished without throwing, otherwise false.
 */
suspend fun tryCatchOnError(
    action: suspend () -> Unit,
    onError: suspend (Throwable) -> Unit
): Boolean =
    try {
        action()
        true
    } catch (throwable: Throwable) {
        onError(throwable)
        false
    }
