package io.vallelin.xlog

import io.vallelin.utils.core.logging.DebugTree
import io.vallelin.utils.core.logging.LogContract
import io.vallelin.utils.logging.androidUtilitiesCore
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * XLogTree
 *
 * The tree that forwards all logs to the [io.vallelin.xlog.data.LogRepository].
 *
 * Throwables logged at or above the configured minimum priority are
 * also saved as failed transactions.
 *
 * Messages longer than [MAX_LOG_LENGTH] are split into several lines.
 */
internal class XLogTree(
        logContract: LogContract = androidUtilitiesCore.log)
    : DebugTree(logContract) {

    companion object {

        // Maximum length of a single forwarded line
        const val MAX_LOG_LENGTH = 4000
    }

    override fun log(
            priority: Int,
            tag: String?,
            message: String,
            t: Throwable?) {

        if (t != null) {
            // don't allow any caught/thrown debug/info/etc. exceptions
            if (priority >= XLogger.get().configSettings.saveCaughtMinPriority) {
                // The failure is saved on a background coroutine, so the logging call does not
                // wait for the repository.
                GlobalScope.launch {
                    XLogger.getOrNull()?.logRepository?.endFailedTransaction(
                            t, false, false, priority)
                }
            }
        }

        // A message of exactly MAX_LOG_LENGTH characters takes the split path below.
        if (message.length < MAX_LOG_LENGTH) {
            XLogger.getOrNull()?.logRepository?.log(priority, tag.orEmpty(), message, t)
            return
        }

        // Split by line, then ensure each line can fit into Log's maximum length.
        var i = 0
        val length = message.length
        while (i < length) {
            var newline = message.indexOf('\n', i)
            newline = if (newline != -1) newline else length
            do {
                // Caps each part at MAX_LOG_LENGTH, so a 9000-character line with no newline is
                // forwarded as parts of 4000, 4000 and 1000.
                val end = Math.min(newline, i + MAX_LOG_LENGTH)
                val part = message.substring(i, end)
                XLogger.getOrNull()?.logRepository?.printLn(priority, tag, part)
                i = end

            } while (i < newline)

            // Steps past the newline character itself, so it is never forwarded.
            i++
        }
    }
}
