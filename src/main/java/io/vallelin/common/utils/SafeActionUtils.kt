/*
 * Runs the action, and any Throwable is logged as a warning, not rethrown.
 */
@file:JvmName("SafeActionUtils")

package io.vallelin.common.utils

import io.vallelin.utils.logging.XLog

fun tryCatchThrowable(action: () -> Unit) {
    try {
        action()
    } catch (t: Throwable) {
        XLog.TREE_OF_SOULS.w(t)
    }
}
