/*
 * Stores the given throwable through the logger's exception DAO when XLogger is initialized, then
 * runs the follow-up action. The action also runs when logging is unavailable.
 */
package io.vallelin.locs.initialize

import io.vallelin.xlog.XLogger

internal class StoreExceptionOnCrashAction(
    private val throwable: Throwable,
    private val actionAfterFinished: () -> Unit
) : () -> Unit {

    override fun invoke() {
        if (XLogger.isInitialized()) {
            XLogger.getOrNull()?.logRepository?.apply {
                exceptionDao.incrementAndInsert(this.mapToExceptionLog(throwable, false, false, 7))
            }
        }
        actionAfterFinished()
    }
}
