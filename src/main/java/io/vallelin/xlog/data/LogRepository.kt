package io.vallelin.xlog.data

import android.content.SharedPreferences
import android.util.Log
import io.vallelin.xlog.config.RemoteConfig
import io.vallelin.xlog.network.LogDataSource
import io.vallelin.xlog.network.exception.ObjectEncoder
import io.vallelin.xlog.persistence.exceptionlog.ExceptionLog
import io.vallelin.xlog.persistence.exceptionlog.ExceptionLogDao
import io.vallelin.xlog.persistence.log.LogDao
import io.vallelin.xlog.scheduler.BaseSchedulerProvider
import io.vallelin.xlog.utils.ExceptionHelper
import io.vallelin.xlog.utils.TimeHelper
import io.reactivex.Single
import java.util.concurrent.ExecutorService
import retrofit2.Response

/**
 * Stores the log lines and the failed transactions in the library's database and sends them to
 * the back end. A row is deleted once the back end has taken it; after a failed post it stays and
 * goes with the next one.
 */
class LogRepository(
        private val exceptionHelper: ExceptionHelper,
        private val objectEncoder: ObjectEncoder,
        private val remoteConfig: RemoteConfig,
        val exceptionDao: ExceptionLogDao,
        private val logDao: LogDao,
        private val executor: ExecutorService,
        private val sharedPreferences: SharedPreferences,
        private val logRemoteSource: LogDataSource,
        private val timeHelper: TimeHelper,
        private val schedulerProvider: BaseSchedulerProvider,
        private val device: Device) {

    companion object {

        // Log lines sent in one request
        const val LOG_BATCH_SIZE = 500
    }

    /**
     * Stores a log line, with the stack trace of [t] if there is one, on the repository's executor.
     */
    fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        insertLog(priority, tag, message, t?.let { exceptionHelper.getStackTrace(it) })
    }

    /**
     * Stores one part of a long log line.
     */
    fun printLn(priority: Int, tag: String?, message: String) {
        insertLog(priority, tag, message, null)
    }

    private fun insertLog(priority: Int, tag: String?, message: String, stackTrace: String?) {
        val created = timeHelper.currentTimeMillis()
        executor.execute {
            logDao.insertLog(LogBody(0, priority, tag, message, created, stackTrace = stackTrace))
        }
    }

    fun mapToExceptionLog(throwable: Throwable, fatal: Boolean, uncaught: Boolean, priority: Int) =
            ExceptionLog(0, timeHelper.currentTimeMillis(), throwable.javaClass.name, throwable.message,
                    exceptionHelper.getStackTrace(throwable), fatal, uncaught, priority, 1)

    /**
     * Stores [throwable] as a failed transaction, then sends what is stored.
     *
     * @param fatal whether the exception goes on to end the process
     * @param uncaught whether it reached the crash handler rather than a log call
     */
    fun endFailedTransaction(throwable: Throwable, fatal: Boolean, uncaught: Boolean, priority: Int = Log.ASSERT) {
        exceptionDao.incrementAndInsert(mapToExceptionLog(throwable, fatal, uncaught, priority))
        schedulerProvider.io().scheduleDirect { sendStored() }
    }

    private fun sendStored() {
        val exceptions = exceptionDao.getExceptionLogs()
        if (exceptions.isNotEmpty() && isSent(logRemoteSource.sendExceptions(objectEncoder.encode(
                        mapOf("app_version" to remoteConfig.appVersion, "device" to device, "exceptions" to exceptions))))) {
            exceptionDao.delete(exceptions)
        }
        do {
            val logs = logDao.getLogs(LOG_BATCH_SIZE).blockingGet()
            val sent = logs.isNotEmpty() && isSent(logRemoteSource.sendLogs(objectEncoder.encode(logs)))
            if (sent) {
                logDao.deleteLogs(logs)
            }
        } while (sent && logs.size == LOG_BATCH_SIZE)
    }

    private fun isSent(post: Single<Response<Void>>): Boolean =
            post.map { it.isSuccessful }.onErrorReturnItem(false).blockingGet()
}
