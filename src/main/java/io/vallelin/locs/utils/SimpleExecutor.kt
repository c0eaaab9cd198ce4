package io.vallelin.locs.utils

import java.util.concurrent.Executor

/**
 * Runs each command at once on the calling thread.
 */
object SimpleExecutor : Executor {
    override fun execute(command: Runnable) = command.run()
}
