/*
 * Compresses outgoing HTTP request bodies with gzip as OkHttp writes them, and marks each
 * compressed request with a "Content-Encoding: gzip" header. A request with no body, or one that
 * already carries a Content-Encoding header, passes through unchanged. The compression is done in
 * the wrapper body's writeTo, so it streams into the network sink instead of being buffered first.
 */
package io.vallelin.networkmodule.core.interceptors

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okio.BufferedSink
import okio.GzipSink
import okio.Okio

/**
 * This interceptor compresses the HTTP request body.
 */
class GzipRequestInterceptor : Interceptor {

    private fun gzip(body: RequestBody?): RequestBody {
        return object : RequestBody() {
            override fun contentType(): MediaType? {
                return body?.contentType()
            }

            override fun contentLength(): Long {
                // A length of -1 tells OkHttp to send the body without a Content-Length header.
                return -1 // We don't know the compressed length in advance!
            }

            override fun writeTo(sink: BufferedSink) {
                if (body != null) {
                    val gzipSink = Okio.buffer(GzipSink(sink))
                    body.writeTo(gzipSink)
                    // Closing writes the gzip trailer; without it the receiver would get a
                    // truncated stream.
                    gzipSink.close()
                }
            }
        }
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        // Skipping bodies that already have an encoding avoids compressing them twice.
        if (originalRequest.body() == null || originalRequest.header("Content-Encoding") != null) {
            return chain.proceed(originalRequest)
        }

        val compressedRequest = originalRequest.newBuilder()
            .header("Content-Encoding", "gzip")
            .method(originalRequest.method(), gzip(originalRequest.body()))
            .build()
        return chain.proceed(compressedRequest)
    }
}
