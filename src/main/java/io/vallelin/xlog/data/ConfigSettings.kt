package io.vallelin.xlog.data

import android.util.Log
import io.vallelin.utils.core.logging.DebugTree

/**
 * The library's settings.
 *
 * @param crashPackage uncaught exceptions whose stack trace holds this package (or one entry of a
 * comma list) are stored as failed transactions
 * @param suppressedPackages of those, the ones that also match this are not handed on
 * @param saveCaughtMinPriority logged throwables at or above this priority are stored too
 * @param debugTree a tree planted beside [io.vallelin.xlog.XLogTree]
 * @param apiBaseUrl the back end's base URL; blank takes the bundled one
 * @param retryEnabled whether the HTTP client retries on connection failure
 */
data class ConfigSettings(
        val crashPackage: String,
        val suppressedPackages: String = "",
        val saveCaughtMinPriority: Int = Log.ERROR,
        val debugTree: DebugTree? = null,
        val apiBaseUrl: String = "",
        val retryEnabled: Boolean = true)
