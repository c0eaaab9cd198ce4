/*
 * Polls once a second until WorkManager reports it is initialized, then starts SDK initialization
 * and runs the completion callback, giving up after a timeout. Debug mode or a disabled SDK
 * returns before any polling, and the getter re-checks WorkManager state on each read.
 */
package io.vallelin.locs.contextprovider

import android.content.Context
import io.vallelin.consent.network.contracts.ResultCallback
import io.vallelin.locs.initialize.AndroidValleLinImpl
import io.vallelin.locs.utils.workManagerIsInitialized
import io.vallelin.utils.logging.xLog
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withTimeoutOrNull

object ValleLinProviderHelper {

    /**
     * Ten minutes: 10 * 60 * 1_000 = 600,000 ms.
     */
    const val TIME_OUT_MILLIS : Long = 10 * 60 * 1_000

    val isWorkManagerInitialized: Boolean
        get() {
            return workManagerIsInitialized()
        }

    suspend fun waitForWorkManagerThenInitialize(
        context: Context,
        timeoutMillis: Long = TIME_OUT_MILLIS,
        debugMode: Boolean = false,
        onCompleted: () -> Unit = {}
    ) {

        if (debugMode) {

            xLog.i("In debug mode, will not continue.")
            return

        } else {

            if (AndroidValleLinImpl.isNotEnabled(context)) {
                xLog.i("sdk is not enabled, will not continue")
                return
            }

            xLog.i("Will try for ${timeoutMillis} millis for WorkManager to be enabled")

            // If the time runs out before WorkManager is ready, initialization and onCompleted
            // never run.
            withTimeoutOrNull(timeoutMillis) {
                try {
                    while (isActive) {
                        if (isWorkManagerInitialized) {

                            xLog.i("WorkManager is initialized, calling initializeIfEnabled()")

                            // The callback only logs the result, so onCompleted runs right after
                            // this call, not when the result arrives.
                            AndroidValleLinImpl.initializeIfEnabled(context, ResultCallback { result ->
                                xLog.i("result of initialization = $result")
                            })

                            onCompleted()

                            return@withTimeoutOrNull
                        }

                        // Suspends instead of blocking, so the timeout can interrupt the wait.
                        delay(1000)
                    }
                } catch (throwable: Throwable) {
                    xLog.w(throwable)
                }
            }

        }
    }

}
