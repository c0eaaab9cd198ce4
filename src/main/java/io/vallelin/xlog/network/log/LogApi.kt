package io.vallelin.xlog.network.log

import io.vallelin.xlog.data.BatchedLogRequest
import io.vallelin.xlog.data.LogRequest
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface LogApi {

    @POST("log")
    fun sendLog(@Body logRequest: LogRequest): Completable

    @POST("logs")
    fun sendLogs(@Body batchedLogRequest: BatchedLogRequest): Single<Response<Void>>
}
