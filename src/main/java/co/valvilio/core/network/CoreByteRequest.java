/*
 * Builds a request whose parsed result is the response body as bytes, wrapped for a
 * NetworkCallback. The constructor can add two request headers, and getBody can send a replacement
 * body. parseNetworkResponse first passes the headers to the callback. It returns an empty
 * response when there is no callback or the response is ignored, and a ParseError when the
 * response is not modified. Otherwise it decompresses the body according to an encoding header and
 * attaches cache data. handleResponseData then hands the wrapper to the callback's onFinished.
 */
package co.valvilio.core.network;

import co.valvilio.core.Exceptions.CaughtExceptionManager;
import co.valvilio.core.log.ILogger;
import co.valvilio.core.log.Logger;
import co.valvilio.core.util.ByteArrayWrapper;
import co.valvilio.core.util.CompressionLibrary;
import co.valvilio.core.volley.Cache;
import co.valvilio.core.volley.NetworkResponse;
import co.valvilio.core.volley.ParseError;
import co.valvilio.core.volley.Response;
import co.valvilio.core.volley.toolbox.HttpHeaderParser;

import r8.GeneratedOutlineSupport;

/**
 * Request that delivers the raw response bytes to a {@link NetworkCallback}.
 */
public class CoreByteRequest extends SimpleGenericRequest {
    /**
     * Every decode call subtracts this after adding its shift, so changing this public static
     * value changes every string decoded afterwards.
     */
    public static int charShift = 104;
    public static final ILogger mLogger = new Logger();
    /**
     * When non-null, getBody returns these bytes in place of the body given to the constructor.
     */
    public       byte[]                    mRequestBody   = null;
    public final NetworkCallback<ByteArrayWrapper> mCallback;
    public       boolean                   shouldIgnoreResponse;

    public CoreByteRequest(int method, String url, byte[] body,
                           boolean ignoreResponse, boolean errorsAllowed,
                           NetworkCallback<ByteArrayWrapper> callback) {
        super(method, url, body, callback);
        decode("", 6, true, 22, 197).intern();
        String loggedUrl = url;

        Object[] logArgs = new Object[1];
        logArgs[0] = loggedUrl;

        this.mCallback = callback;
        shouldIgnoreResponse = ignoreResponse;
        // Both header names come from identical decode arguments, so one header name is added
        // twice with two different values.
        if (errorsAllowed) {
            String headerName = decode("", 1, true, 4, 214).intern();
            String headerValue = decode("", 1, true, 16, 202).intern();
            addRequestHeader(headerName, headerValue);

            String secondHeaderName = decode("", 1, true, 4, 214).intern();
            String secondHeaderValue = decode("", 9, true, 15, 200).intern();
            addRequestHeader(secondHeaderName, secondHeaderValue);
        }
    }

    /**
     * Decodes an encoded string literal: shifts each character, optionally rotates
     * the result and optionally reverses it.
     */
    public static String decode(String encoded, int rotation, boolean reverse, int length, int shift) {
        // Each output character is the source character plus shift minus charShift; with shift 214
        // and charShift 104 every character rises by 110.
        char[] source = encoded.toCharArray();
        char[] shifted = new char[length];
        for (int index = 0; index < length; index++) {
            shifted[index] = (char) (source[index] + shift);
            shifted[index] -= charShift;
        }
        if (rotation > 0) {
            char[] buffer = new char[length];
            GeneratedOutlineSupport.outline68(shifted, 0, buffer, 0, length, length, rotation, buffer, 0, shifted,
                    rotation, buffer, rotation, shifted, 0);
        }
        char[] result;
        if (!reverse) {
            result = shifted;
        } else {
            // Reversal copies from the end, so with length 3 "abc" becomes "cba".
            result = new char[length];
            for (int index = 0; index < length; index++) {
                result[index] = shifted[length - index - 1];
            }
        }
        return new String(result);
    }

    @Override
    public byte[] getBody() {
        if (mRequestBody != null) {
            return mRequestBody;

        } else {
            return super.getBody();
        }
    }

    @Override
    public void handleResponseData(Object o) {
        // Casts the generic result to the typed overload; any object that is not a
        // ByteArrayWrapper throws ClassCastException here.
        handleResponseData((ByteArrayWrapper) o);
    }

    @Override
    public Response<ByteArrayWrapper> parseNetworkResponse(NetworkResponse response) {
        // Headers reach the callback before the ignore and not-modified checks, so the callback
        // gets them even when no body is delivered.
        if (mCallback != null) {
            mCallback.onHeaders(response.headers);
        }

        decode("", 13, false, 30, 200).intern();

        if (mCallback == null) {
            decode("", 36, false, 36, 198).intern();

            // Without a callback there is nowhere to deliver data, so the body is skipped and the
            // response has a null result and no cache entry.
            return new Response<>(null, null);
        }

        boolean ignoreResponse = shouldIgnoreResponse;

        if (ignoreResponse) {
            decode("", 43, false, 47, 201).intern();

            return new Response<>(null, null);

        } else if (response.notModified) {
            decode("", 33, false, 58, 194).intern();

            // A not-modified response carries no new body, so it is reported as a parse error
            // instead of as data.
            return new Response<>(new ParseError(response));

        } else {
            byte[] responseData = response.data;

            String encodingHeader = decode("", 1, true, 16, 202).intern();

            // If the header is missing, or its value matches neither expected encoding, the raw
            // bytes pass through unchanged.
            if (response.headers.containsKey(encodingHeader)) {
                String encoding = response.headers.get(decode("", 1, true, 16, 202).intern());

                String gzipEncoding = decode("", 1, true, 4, 214).intern();

                if (encoding.equals(gzipEncoding)) {
                    responseData = CompressionLibrary.decompressGzipToByteArray(responseData);

                } else if (encoding.equals(decode("", 6, false, 7, 207).intern())) {
                    responseData = CompressionLibrary.decompressToByteArray(responseData);
                }
            }
            // Cache metadata comes from the response headers, not from the decompressed data.
            Cache.Entry parseCacheHeaders = HttpHeaderParser.parseCacheHeaders(response);

            return new Response<>(new ByteArrayWrapper(responseData), parseCacheHeaders);
        }
    }


    public void handleResponseData(ByteArrayWrapper wrapper) {
        if (mCallback != null) {
            try {

                // Any Throwable from the callback is passed to CaughtExceptionManager, so a
                // failing callback does not propagate to whoever calls this method.
                mCallback.onFinished(wrapper);


            } catch (Throwable throwable) {
                CaughtExceptionManager.handleException(throwable);
            }

        }
    }
}
