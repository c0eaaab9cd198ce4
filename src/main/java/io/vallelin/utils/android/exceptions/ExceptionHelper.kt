package io.vallelin.utils.android.exceptions

import android.database.sqlite.SQLiteException
import android.util.Log

object ExceptionHelper {

    /**
     * Returns the stacktrace from a [Throwable].
     *
     * @param exception
     * @return stacktrace [String]
     */
    fun getStackTrace(exception: Throwable): String {
        // Log.getStackTraceString returns an empty string when an UnknownHostException appears
        // anywhere in the cause chain.
        return Log.getStackTraceString(exception).toString()
    }

    /**
     * Runs [action], logging any [IllegalStateException] or [SQLiteException]
     * it throws and rethrowing everything else.
     *
     * @param action
     */
    fun tryCatchISEAndSQLE(action: () -> Unit) {
        try {
            action.invoke()
        } catch (exception: Throwable) {
            // Only these two types are logged and swallowed; everything else, including Errors, is
            // rethrown unchanged.
            if (exception is IllegalStateException
                || exception is SQLiteException) {
                Log.w("xlog", exception)
            } else {
                throw exception
            }
        }
    }
}
