/*
 * A process-wide uncaught-exception handler that decides whether a crash is logged through the
 * repository and whether it is passed on to a chained handler. getInstance lazily creates one
 * shared instance and ignores its arguments once that instance exists. Later settings therefore
 * arrive through reinitialize, which updates the instance in place. uncaughtException first
 * filters crashes by crashPackage. It then records a crash either as suppressed or as reported,
 * and forwards only reported crashes.
 */
package io.vallelin.xlog

import android.util.Log
import androidx.annotation.VisibleForTesting
import io.vallelin.xlog.data.ConfigSettings
import io.vallelin.xlog.data.LogRepository
import java.lang.Thread.UncaughtExceptionHandler
import java.lang.Thread.getDefaultUncaughtExceptionHandler
import java.lang.Thread.setDefaultUncaughtExceptionHandler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

open class XLogExceptionHandler @VisibleForTesting constructor(
        @VisibleForTesting var defaultExceptionHandler: UncaughtExceptionHandler?,
        @Volatile @VisibleForTesting var logRepository: LogRepository?,
        private var configSettings: ConfigSettings): UncaughtExceptionHandler {


    // The 'Volatile' modifier guarantees visibility of changes to the 'INSTANCE' variable across threads.
    companion object {

        @Volatile
        private var INSTANCE: XLogExceptionHandler? = null


        @JvmStatic
        fun getInstance(rootHandler: UncaughtExceptionHandler?,
                        logRepository: LogRepository?,
                        configSettings: ConfigSettings): XLogExceptionHandler {

            // Double-checked locking: the unlocked read serves the common case, and the locked
            // re-read stops two threads from each creating an instance.
            return INSTANCE ?: synchronized(this){
                INSTANCE ?: XLogExceptionHandler(rootHandler, logRepository, configSettings).apply { INSTANCE = this }
            }

        }


        /**
         * Returns the installed default handler only when it is an XLogExceptionHandler, otherwise
         * null. CrashManager passes this value as the handler to chain with.
         */
        val defaultExceptionHandler: XLogExceptionHandler?
            get() {

                val defaultExceptionHandler = getDefaultUncaughtExceptionHandler()

                return if(defaultExceptionHandler is XLogExceptionHandler) {
                    defaultExceptionHandler
                }
                else {
                    null
                }

            }


        val isInitialized: Boolean
            get() = INSTANCE != null


        val isNotInitialized: Boolean
            get() = !isInitialized

    }


    /**
     * This is to support new data coming to the library.
     *
     * @param defaultExceptionHandler the root exception handler
     * @param logRepository the LogRepository object
     * @param configSettings the ConfigSettings object
     */
    @Synchronized
    fun reinitialize(defaultExceptionHandler: UncaughtExceptionHandler?, logRepository: LogRepository?, configSettings: ConfigSettings) {
        this.defaultExceptionHandler = defaultExceptionHandler
        this.logRepository = logRepository
        this.configSettings = configSettings
    }


    /**
     * Restores the default exception handler and sets the instance of the XLogExceptionHandler to null.
     */
    @VisibleForTesting
    fun resetForTesting() {
        // Only a non-XLog handler is restored as the process default. A null chained handler also
        // passes this check, which clears the default.
        if (defaultExceptionHandler !is XLogExceptionHandler) {
            setDefaultUncaughtExceptionHandler(defaultExceptionHandler)
        }
        INSTANCE = null
    }


    @VisibleForTesting
    fun shouldSuppress(throwable: Throwable, targetPackage: String): Boolean {

        // The lazy value builds the stack-trace string only when targetPackage is non-empty.
        val stackTraceString by lazy { Log.getStackTraceString(throwable) }

        // An empty targetPackage never matches. For example, with "a.b,c.d" a trace matches if it
        // contains either "a.b" or "c.d"; without a comma, the whole string is a single substring
        // test.
        return targetPackage.isNotEmpty() && if (targetPackage.contains(",")) {

            val packageNames = targetPackage.split(",")
            packageNames.any { name -> stackTraceString.contains(name) }

        } else {
            stackTraceString.contains(targetPackage)

        }

    }


    override fun uncaughtException(thread: Thread, exception: Throwable?) {

        exception?.let { mException ->

                Log.i("XLogExceptionHandler", "defaultHandler = $defaultExceptionHandler")
                Log.i("XLogExceptionHandler", "thread = $thread, exception = $exception")

            // Crashes whose trace does not mention crashPackage skip logging and go straight to
            // the chained handler.
            if(shouldSuppress(mException, configSettings.crashPackage)) {

                // Because the work runs in a coroutine, this method returns before the repository
                // call and before the chained handler is invoked.
                GlobalScope.launch {

                    // shouldSuppress if suppressedPackages property match.
                    if (shouldSuppress(mException, configSettings.suppressedPackages)) {
                        // A suppressed crash is recorded with different flags and is not
                        // forwarded, so the chained handler never sees it.
                        logRepository?.endFailedTransaction(mException, false, true)
                    }
                    else {
                        logRepository?.endFailedTransaction(mException, true, true)
                        defaultExceptionHandler?.uncaughtException(thread, mException)
                    }

                }

            }
            else {
                defaultExceptionHandler?.uncaughtException(thread, mException)
            }


        }


    }


}
