/*
 * Holds one process-wide XLogger that wires together logging trees, a library module, a crash
 * manager and an RxJava error handler. The companion builds it once through initialize, stores it
 * in INSTANCE and hands it out through get or getOrNull. Construction runs init, which replants
 * the trees, builds or rebuilds the LibraryModule, passes its repository to the CrashManager, then
 * installs the RxJava handler. reInitialize reruns that sequence with new settings.
 */
package io.vallelin.xlog

import android.content.Context
import android.util.Log
import androidx.annotation.VisibleForTesting
import io.vallelin.utils.logging.xLog
import io.vallelin.xlog.data.ConfigSettings
import io.vallelin.xlog.data.LogRepository
import io.vallelin.xlog.dependency.LibraryModule
import io.vallelin.xlog.utils.RxJavaPluginsHelper

/**
 * XLogger.kt
 *
 * The main entry point to the library.
 *
 * Sets up the logging trees, the library module, crash handling and the
 * RxJava error handler.
 *
 * Initializing:
 * ```
 * XLogger.initialize(context, configSettings)
 * ```
 *
 * An additional tree can be planted through [ConfigSettings.debugTree].
 */
class XLogger private constructor(
        context: Context,
        @Volatile var configSettings: ConfigSettings){

    lateinit var libraryModule: LibraryModule

    /**
     * Taken from the module on every inject, so it follows the module built by the latest init or
     * reInitialize.
     */
    @JvmField @Volatile var logRepository: LogRepository? = null

    lateinit var crashManager: CrashManager

    init {
        init(context, configSettings)
    }

    fun init(
            context: Context,
            configSettings: ConfigSettings) {

        // INSTANCE already points at this object while the rest of init runs, even inside the
        // constructor, before initialize assigns it.
        INSTANCE = this

        // Trees are replanted before the module and crash manager are built, so xLog calls during
        // that setup already reach an XLogTree.
        setupXLogTrees(configSettings)

        val ctx = context.applicationContext

        inject(ctx, configSettings)

        RxJavaPluginsHelper.setupRxJavaErrorHandler(configSettings)
    }

    @Synchronized
    @VisibleForTesting
    fun inject(context: Context, configSettings: ConfigSettings) {

        // A module left from an earlier init is reinitialized with the new settings rather than
        // created again.
        libraryModule = if (LibraryModule.isInitialized()) {
            LibraryModule.reinitialize(context, configSettings)
        } else LibraryModule.instance(context, configSettings)

        logRepository = libraryModule.logRepository

        crashManager = CrashManager.ensureInitialization(
                configSettings,
                logRepository)
    }

    @Synchronized
    fun reInitialize(context: Context, configSettingsForReinit: ConfigSettings) {
        // Replaced before init runs, so init and any later reader of configSettings see the new
        // settings.
        this.configSettings = configSettingsForReinit

        init(context, configSettings)
    }

    @Synchronized
    @VisibleForTesting
    fun setupXLogTrees(configSettings: ConfigSettings) {
        // Uprooting first stops repeated init calls from stacking duplicate trees, leaving one
        // XLogTree plus at most one debug tree.
        xLog.uprootAll()
        xLog.plant(XLogTree())
        val debugTree = configSettings.debugTree
        // A debug tree that is itself an XLogTree is skipped, since one is already planted above.
        if(debugTree != null && debugTree !is XLogTree){
            xLog.plant(debugTree)
        }
    }

    companion object {

        const val XLOGGER_ALREADY_INITIALIZED = "XLogger has already been initialized."
        const val XLOGGER_NOT_INITIALIZED =
                "XLogger has not yet been initialized. Please call XLogger.init before using the library."

        @VisibleForTesting
        @Volatile
        internal var INSTANCE: XLogger? = null

        @JvmStatic
        @Synchronized
        fun get(): XLogger {
            return INSTANCE ?: throw IllegalStateException(XLOGGER_NOT_INITIALIZED)
        }

        @JvmStatic
        @Synchronized
        fun getOrNull(): XLogger?{
            return INSTANCE
        }

        @JvmStatic
        @Synchronized
        fun initialize(
                context: Context,
                configSettings: ConfigSettings): XLogger{

            // A second call throws a Throwable, unlike get, which throws IllegalStateException;
            // initializeIfNeeded avoids this.
            if(INSTANCE != null) {
                throw Throwable(XLOGGER_ALREADY_INITIALIZED)
            }

            val instance =  XLogger(context, configSettings)
            INSTANCE = instance

            return instance
        }

        @JvmStatic
        @Synchronized
        fun initializeIfNeeded(
                context: Context,
                configSettings: ConfigSettings){

            // Both methods lock the companion and the lock is reentrant, so the nested initialize
            // call does not deadlock.
            if(isNotInitialized()){
                initialize(context, configSettings)
            }
        }

        @JvmStatic
        @Synchronized
        fun isInitialized(): Boolean {
            return INSTANCE != null
        }

        @JvmStatic
        @Synchronized
        fun isNotInitialized(): Boolean {
            return ! isInitialized()
        }

        /**
         * Prints a message to logcat through [Log.println] when [logcatEnabled] is true.
         *
         * @param priority Log level, e.g. [Log.DEBUG] or [Log.ERROR].
         * @param tag Tag of the log line.
         * @param message String to log.
         * @param logcatEnabled Whether the message is printed to logcat;
         *                      disabled by default.
         */
        @JvmStatic
        @Suppress("unused")
        fun println(
                priority: Int,
                tag: String? = "",
                message: String? = "",
                logcatEnabled: Boolean = false) {

            if(logcatEnabled){
                // A null message is printed as an empty string, while the tag is passed through
                // unchanged.
                Log.println(priority, tag, message.orEmpty())
            }
        }
    }
}
