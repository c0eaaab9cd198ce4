package io.vallelin.utils.core.logging

/**
 * The platform's log output, as [DebugTree] needs it; the priorities mirror android.util.Log.
 */
interface LogContract {
    val VERBOSE: Int
    val DEBUG: Int
    val INFO: Int
    val WARN: Int
    val ERROR: Int
    val ASSERT: Int

    fun isLoggable(tag: String?, level: Int): Boolean
    fun isNougatAndAbove(): Boolean
    fun println(priority: Int, tag: String?, message: String)
    fun wtf(tag: String?, message: String)
}
