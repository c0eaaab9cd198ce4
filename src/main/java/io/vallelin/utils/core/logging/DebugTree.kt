/*
 * Each level has a message form and a throwable-only form; both reach prepareLog, which builds the
 * text, works out the tag and calls the open log, where a subclass can redirect output. log splits
 * the text at newlines and then into chunks of at most MAX_LOG_LENGTH characters, sending ASSERT
 * to wtf and every other priority to println.
 */
package io.vallelin.utils.core.logging

import java.io.PrintWriter
import java.io.StringWriter

/**
 * A logging tree that writes through a [LogContract]. The tag is the simple name of the class that
 * called the logger; a throwable's stack trace is appended to the message.
 */
open class DebugTree(val logContract: LogContract) {

    companion object {
        private const val MAX_LOG_LENGTH = 4000
        /**
         * Longer tags are cut to this length unless isNougatAndAbove is true.
         */
        private const val MAX_TAG_LENGTH = 23
        /**
         * Matches trailing "$1" or "$2$3" suffixes of anonymous classes, so "Player$1" gives the
         * tag "Player".
         */
        private val ANONYMOUS_CLASS = Regex("(\\$\\d+)+$")
    }

    @JvmOverloads fun v(msg: String?, throwable: Throwable? = null) = prepareLog(logContract.VERBOSE, msg, throwable)
    fun v(throwable: Throwable) = prepareLog(logContract.VERBOSE, null, throwable)

    @JvmOverloads fun d(msg: String?, throwable: Throwable? = null) = prepareLog(logContract.DEBUG, msg, throwable)
    fun d(throwable: Throwable) = prepareLog(logContract.DEBUG, null, throwable)

    @JvmOverloads fun i(msg: String?, throwable: Throwable? = null) = prepareLog(logContract.INFO, msg, throwable)
    fun i(throwable: Throwable) = prepareLog(logContract.INFO, null, throwable)

    @JvmOverloads fun w(msg: String?, throwable: Throwable? = null) = prepareLog(logContract.WARN, msg, throwable)
    fun w(throwable: Throwable) = prepareLog(logContract.WARN, null, throwable)

    @JvmOverloads fun e(msg: String?, throwable: Throwable? = null) = prepareLog(logContract.ERROR, msg, throwable)
    fun e(throwable: Throwable) = prepareLog(logContract.ERROR, null, throwable)

    fun log(priority: Int, throwable: Throwable) = prepareLog(priority, null, throwable)

    private fun prepareLog(priority: Int, msg: String?, throwable: Throwable?) {
        val stackTrace = throwable?.let { stackTraceOf(it) }
        val message = when {
            // An empty message with no throwable writes nothing; with a throwable, only its stack
            // trace is written.
            msg.isNullOrEmpty() -> stackTrace ?: return
            stackTrace != null -> "$msg\n$stackTrace"
            else -> msg
        }
        // The tag is taken while the logging frames on the stack all belong to DebugTree, so the
        // first other frame is the caller.
        log(priority, callerTag(), message, throwable)
    }

    /**
     * Writes [message], split into lines of at most [MAX_LOG_LENGTH] characters.
     */
    open fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        var i = 0
        val length = message.length
        // For example a 9000-character line is written as 4000, 4000 and 1000 characters, and
        // "a\nb" as "a" then "b", because i++ skips the newline itself.
        while (i < length) {
            var newline = message.indexOf('\n', i)
            newline = if (newline != -1) newline else length
            do {
                val end = Math.min(newline, i + MAX_LOG_LENGTH)
                val part = message.substring(i, end)
                if (priority == logContract.ASSERT) logContract.wtf(tag, part)
                else logContract.println(priority, tag, part)
                i = end
            } while (i < newline)
            i++
        }
    }

    private fun callerTag(): String? {
        // Skips every frame of DebugTree itself; null when only such frames exist.
        val element = Throwable().stackTrace.firstOrNull { frame ->
            frame.className != DebugTree::class.java.name
        } ?: return null
        val tag = element.className.substringAfterLast('.').replace(ANONYMOUS_CLASS, "")
        // Before Nougat a 30-character name is cut to its first 23 characters.
        return if (tag.length <= MAX_TAG_LENGTH || logContract.isNougatAndAbove()) tag
        else tag.substring(0, MAX_TAG_LENGTH)
    }

    private fun stackTraceOf(t: Throwable): String {
        val sw = StringWriter(256)
        val pw = PrintWriter(sw, false)
        // The printed trace includes the throwable's causes, in the standard format.
        t.printStackTrace(pw)
        pw.flush()
        return sw.toString()
    }
}
