/*
 * Implements LogDataSource as a thin adapter over two Retrofit APIs. Each call wraps its payload
 * in the matching request type and returns the API's reactive result without changing it.
 */
package io.vallelin.xlog.network

import io.vallelin.xlog.data.BatchedLogRequest
import io.vallelin.xlog.data.ExceptionBody
import io.vallelin.xlog.data.LogBody
import io.vallelin.xlog.data.LogRequest
import io.vallelin.xlog.network.exception.ExceptionApi
import io.vallelin.xlog.network.log.LogApi
import io.reactivex.Completable
import io.reactivex.Single

import javax.inject.Inject

import retrofit2.Response

open class LogRemoteSource @Inject constructor(@JvmField val exceptionApi: ExceptionApi,
                                               @JvmField val logApi: LogApi) : LogDataSource {

    /**
     * The encoded string goes into ExceptionBody unchanged; the raw Response is returned so
     * callers can check the HTTP status.
     */
    override fun sendExceptions(logRequestBody: String): Single<Response<Void>> =
            exceptionApi.sendExceptions(ExceptionBody(logRequestBody))

    override fun sendLog(log: LogBody): Completable =
            logApi.sendLog(LogRequest(log))

    /**
     * Batched logs arrive already converted to one string, unlike sendLog, which takes a LogBody.
     */
    override fun sendLogs(convertedLogBodies: String): Single<Response<Void>> =
            logApi.sendLogs(BatchedLogRequest(convertedLogBodies))

}
