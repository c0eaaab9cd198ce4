package io.vallelin.xlog

import androidx.annotation.VisibleForTesting
import io.vallelin.xlog.XLogExceptionHandler.Companion.getInstance
import io.vallelin.xlog.data.ConfigSettings
import io.vallelin.xlog.data.LogRepository
import java.lang.Thread.UncaughtExceptionHandler
import java.lang.Thread.setDefaultUncaughtExceptionHandler

class CrashManager private constructor(
        @VisibleForTesting var logRepository: LogRepository?,
        @VisibleForTesting var configSettings: ConfigSettings,
        @VisibleForTesting val currentExceptionHandler: UncaughtExceptionHandler?) {


    // The 'Volatile' modifier guarantees visibility of changes to the 'INSTANCE' variable across threads.
    companion object {

        /**
         * Volatile lets isInitialized read the instance without taking the lock.
         */
        @Volatile
        private var INSTANCE: CrashManager? = null


        @Synchronized
        fun ensureInitialization(configSettings: ConfigSettings, logRepository: LogRepository?): CrashManager {
            // The first call creates the instance, and its init registers the handler with the
            // process default as its fallback. Later calls keep the same instance and only
            // replace its settings.
            return INSTANCE?.reinitialize(configSettings, logRepository) ?: CrashManager(logRepository, configSettings, Thread.getDefaultUncaughtExceptionHandler()).apply {
                INSTANCE = this
            }
        }


        val isInitialized: Boolean
            get() = INSTANCE != null


        val isNotInitialized: Boolean
            get() = !isInitialized

    }


    init {
        register()
    }

    /**
     * If current root exception handler is not of XLogExceptionHandler type, then create a new root exception
     * handler to take over and chain with the current root exception handler as a ultimate fallback.
     */
    @VisibleForTesting
    fun register() {

        // A non-null handler that is already an XLogExceptionHandler is left in place. Any other
        // non-null handler becomes the fallback of the shared XLogExceptionHandler. A null handler
        // installs the shared one with no fallback.
        currentExceptionHandler?.let { currentExceptionHandler ->

            if (currentExceptionHandler !is XLogExceptionHandler) {
                setDefaultUncaughtExceptionHandler(getInstance(currentExceptionHandler, logRepository, configSettings))
            }

        }
                ?: setDefaultUncaughtExceptionHandler(getInstance(currentExceptionHandler, logRepository, configSettings))
    }


    /**
     * This is to support new data coming to the library, then the object will be instantiated only once but necessary
     * data can be reinitialized.
     *
     * @param configSettings the ConfigSettings object
     * @param logRepository the LogRepository object
     * @return returns the instance of the CrashManager
     */
    @Synchronized
    fun reinitialize(configSettings: ConfigSettings, logRepository: LogRepository?): CrashManager {
        this.configSettings = configSettings
        this.logRepository = logRepository
        // getInstance returns the existing shared handler if there is one, so its arguments count
        // only on first creation. The new values are therefore pushed in through reinitialize.
        getInstance(currentExceptionHandler, logRepository, configSettings).reinitialize(currentExceptionHandler, logRepository, configSettings)

        return this
    }


    /**
     * Sets the instance of the CrashManager to null and also resets the XLogExceptionHandler.
     * This is for testing purposes
     */
    @VisibleForTesting
    fun resetForTesting() {
        // The handler singleton is reset before this one is cleared, so the next
        // ensureInitialization builds both afresh.
        getInstance(currentExceptionHandler, logRepository, configSettings).resetForTesting()
        INSTANCE = null
    }

}
