/*
 * Adapts java.util.logging to LogContract and wraps the adapter in a DebugTree for code that runs
 * off Android. Each call looks up the Logger named by the tag, the root logger for a null tag, and
 * turns the Android-style priority into a Level.
 */
@file:JvmName("JavaLog")

package io.vallelin.utils.core.logging

import java.util.logging.Level
import java.util.logging.Logger

/**
 * A [LogContract] over java.util.logging, for core code that runs without the Android log.
 */
private val javaLogContract: LogContract = object : LogContract {
    override val VERBOSE = 2
    override val DEBUG = 3
    override val INFO = 4
    override val WARN = 5
    override val ERROR = 6
    override val ASSERT = 7

    // Priorities up to 2 give FINEST, and 6, 7 or anything higher give SEVERE; for example 5 gives
    // WARNING.
    private fun level(priority: Int): Level = when {
        priority <= VERBOSE -> Level.FINEST
        priority == DEBUG -> Level.FINE
        priority == INFO -> Level.INFO
        priority == WARN -> Level.WARNING
        else -> Level.SEVERE
    }

    override fun isLoggable(tag: String?, level: Int): Boolean =
            Logger.getLogger(tag.orEmpty()).isLoggable(level(level))

    // Hard-wired to true, so DebugTree takes its newer-platform path here.
    override fun isNougatAndAbove(): Boolean = true

    override fun println(priority: Int, tag: String?, message: String) {
        Logger.getLogger(tag.orEmpty()).log(level(priority), message)
    }

    override fun wtf(tag: String?, message: String) {
        Logger.getLogger(tag.orEmpty()).log(Level.SEVERE, message)
    }
}

val javaLog: DebugTree = DebugTree(javaLogContract)
