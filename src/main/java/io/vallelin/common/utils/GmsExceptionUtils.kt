package io.vallelin.common.utils

import android.support.annotation.VisibleForTesting

object GmsExceptionUtils {

    @Volatile
    private var cachedHandler: Thread.UncaughtExceptionHandler? = null

    /**
     * @return should be cached
     */
    private fun getInstance(catchOnMainThread: Boolean): Thread.UncaughtExceptionHandler? {
        // Double-checked locking on the volatile field ensures the handler is built once.
        var handler = cachedHandler
        if (handler == null) {
            synchronized(this) {
                handler = cachedHandler
                if (handler == null)
                    // The flag from the first call is locked in. Later calls reuse this handler
                    // regardless of the flag they pass.
                    handler = getUncaughtExceptionHandler(handleOnAnyThread = catchOnMainThread)
                cachedHandler = handler
            }
        }
        return handler
    }

    /**
     * The root handler is the default one in place at creation time. Non-matching errors are
     * passed to it.
     */
    private fun getUncaughtExceptionHandler(
            rootHandler: Thread.UncaughtExceptionHandler?
                = Thread.getDefaultUncaughtExceptionHandler(),
            handleOnAnyThread: Boolean = false) =
            object : Thread.UncaughtExceptionHandler {

                override fun uncaughtException(thread: Thread, throwable: Throwable) {
                    if (isGMSException(throwable)) {

                        // Matching errors are swallowed on any thread when the flag is set,
                        // otherwise only on the main thread.
                        if (handleOnAnyThread) return
                        else if (thread.isMainThread()) return
                    }

                    // With no root handler the error is dropped.
                    return rootHandler?.uncaughtException(thread, throwable) ?: return
                }
            }

    /**
     * In Android, main/UI thread is a special thread which means the app is alive until this
     * thread throws an uncaught error. That is, GMS will cause a crash in the app if
     * they throw the uncaught exception in the main thread
     *
     * @param handleOnAnyThread     set this to true if you want to intercept the GMS error in
     *                              the default handler (NOT the a main/UI thread handler).
     *                              Should be used for worker threads.
     *                              Default is false meaning intercept GMS only in
     *                              the main/UI thread handler
     */
    fun handleGMSException(handleOnAnyThread: Boolean = false) {

        try {
            // Once a handler is cached, further calls do not reinstall it.
            if (cachedHandler == null)
                Thread.setDefaultUncaughtExceptionHandler(getInstance(handleOnAnyThread))
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }

    }

    @VisibleForTesting
    fun isGMSException(throwable: Throwable?): Boolean {
        // Only the top stack frame is checked, and it must be in the gms package with that exact
        // message text. A null throwable never matches.
        val stackTraceElement = throwable?.stackTrace?.firstOrNull()?.toString() ?: ""
        return stackTraceElement.contains("com.google.android.gms") &&
                throwable?.message?.contains("Results have already been set") == true
    }
}
