/*
 * Measures each HTTP exchange passing through OkHttp and passes one PacketSize per exchange to the
 * DataUsageRepository. intercept lets the call go ahead, then measures the request if it has a
 * body and the response otherwise.
 */
package io.vallelin.networkmodule.network

import io.vallelin.networkmodule.network.log.DataUsageRepository
import io.reactivex.Single

import javax.inject.Inject
import javax.inject.Singleton

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

@Singleton
class DataUsageInterceptor @Inject constructor(
        val dataUsageRepository: DataUsageRepository): Interceptor {

    /**
     * The response is returned unchanged, and measuring runs only once proceed has produced a
     * response.
     */
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request()).also { handleRequestAndResponse(chain.request(), it) }

    fun handleRequestAndResponse(request: Request, response: Response) {
        if (isEligibleRequest(request))
            // Example: a 120-byte body with 3 headers is recorded as a RequestSize of 123.
            dataUsageRepository.observePacketSize(measuredRequestDataObservable(request))
        else dataUsageRepository.observePacketSize(measuredResponseDataObservable(response))
    }


    fun isEligibleRequest(request: Request) = request.body() != null


    // Request size is the body length plus the number of headers.
    fun measuredRequestDataObservable(request: Request): Single<PacketSize> = Single.fromObservable { emitter ->
        emitter.onNext(PacketSize.RequestSize(System.currentTimeMillis(), (request.body()?.contentLength() ?: 0L) + request.headers().size()))
        emitter.onComplete()
    }


    /**
     * A null response body counts as 0; OkHttp reports -1 when the length is unknown.
     */
    fun measuredResponseDataObservable(response: Response): Single<PacketSize> = Single.fromObservable { emitter ->
        emitter.onNext(PacketSize.ResponseSize(System.currentTimeMillis(),  response.body()?.contentLength() ?: 0L))
        emitter.onComplete()
    }

}
