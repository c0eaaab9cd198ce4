/*
 * Runs a caller's action on a new thread and logs any throwable at the given priority.
 */
package io.vallelin.locs.utils

import io.vallelin.locs.common.utils.tryCatchThrowable
import io.vallelin.utils.logging.xLog

object ThreadUtils {

  fun execute(
    exceptionPriority: Int = 4,
    runnableAction: () -> Unit
  ) {
    // Catches a failure to create or start the thread; the action itself is wrapped by
    // tryCatchThrowable.
    runCatching {
      Thread {
        tryCatchThrowable(priority = exceptionPriority) { runnableAction() }
      }.start()
    }.exceptionOrNull()?.let { xLog.log(exceptionPriority, it) }
  }


}
