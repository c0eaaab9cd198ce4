/*
 * OkHttp interceptor that gzip-compresses outgoing request bodies while they stream and marks them
 * with a Content-Encoding header. Requests that have no body, or that already declare an encoding,
 * pass through untouched, so nothing is compressed twice.
 */
package io.vallelin.xlog.network

import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.Response

import okio.BufferedSink
import okio.GzipSink
import okio.Okio

class GzipRequestInterceptor : Interceptor {

    private fun gzip(body: RequestBody?): RequestBody {

        return object : RequestBody() {

            override fun contentType(): MediaType? = body?.contentType()

            /**
             * Returning -1 marks the length as unknown, because the compressed size exists only
             * after writing, so OkHttp cannot send the original Content-Length.
             */
            override fun contentLength(): Long = -1

            override fun writeTo(sink: BufferedSink) {
                body?.let {
                    val gzipSink = Okio.buffer(GzipSink(sink))
                    it.writeTo(gzipSink)
                    // Closing finishes the deflate stream and writes the gzip trailer; without it
                    // the server would receive a truncated body.
                    gzipSink.close()
                }
            }
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        if (originalRequest.body() == null || originalRequest.header("Content-Encoding") != null)
            return chain.proceed(originalRequest)

        val compressedRequest = originalRequest.newBuilder()
                .header("Content-Encoding", "gzip")
                .method(originalRequest.method(), gzip(originalRequest.body()))
                .build()

        return chain.proceed(compressedRequest)
    }
}
