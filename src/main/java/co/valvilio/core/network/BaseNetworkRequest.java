/*
 * Wraps a Volley Request<T> behind IRequest and forwards cancellation, body, content type, cache
 * key, headers, sequence, tag, traffic stats tag, timeout, cancel state and caching flag to it.
 * The constructor rejects a request whose URL is null or empty. Reads of the body and headers pass
 * an AuthFailureError to CaughtExceptionManager and return null. Setters return this so calls can
 * be chained. Retry policies cross the boundary in both directions: getRetryPolicy wraps the
 * request's policy in a RetryRequestPolicy, and setRequestRetryPolicy unwraps one with getPolicy.
 */
package co.valvilio.core.network;

import co.valvilio.core.Exceptions.CaughtExceptionManager;
import co.valvilio.core.async.ICallback;
import co.valvilio.core.volley.AuthFailureError;
import co.valvilio.core.volley.Request;

import java.util.Map;

/**
 *  BaseNetworkRequest is a wrapper for {@link Request}.
 */
public class BaseNetworkRequest<T> implements IRequest {
    // Counters that drive the branch checks in every method.
    public static int branchCounter;
    /**
     * Each update takes a sum modulo 128, so both counters stay in 0..127; they are static and
     * shared by every instance.
     */
    public static int branchSeed = 1;
    /**
     * Used only in unscrambleRequestString's XOR, where the result is narrowed to char, so only
     * its low 16 bits affect the output.
     */
    public static long stringKey = 3340616095014919959L;
    /**
     * Every forwarding method reads or changes this one request; the wrapper keeps no state of its
     * own apart from the static counters.
     */
    public final Request<T> mVolleyRequest;

    /**
     * The request itself must be non-null, because getUrl is called on it before any check.
     */
    public BaseNetworkRequest(Request<T> volleyRequest) throws NullPointerException {
        mVolleyRequest = volleyRequest;
        if (mVolleyRequest.getUrl() == null) {
            throw new NullPointerException(unscrambleRequestString("").intern());
        }

        // This check has to follow the null test, because calling length() on a null URL would
        // throw before the intended exception.
        if (mVolleyRequest.getUrl().length() == 0) {
            throw new IllegalArgumentException(unscrambleRequestString("").intern());
        }
    }

    /**
     * Treats the first character as a key and leaves it out of the result, so the output is one
     * character shorter than the input.
     */
    public static String unscrambleRequestString(String obfuscatedString) {
        char[] inputChars = obfuscatedString.toCharArray();
        final char key = inputChars[0];
        char[] outputChars = new char[inputChars.length - 1];

        int step = branchSeed + 79;
        branchCounter = step % 128;
        int parity = step % 2;

        for (int cnt = 1; cnt < inputChars.length; cnt++) {
            int next = branchCounter + 3;
            branchSeed = next % 128;
            int nextParity = next % 2;
            // Each character at position cnt is XORed with (key * cnt) ^ stringKey, narrowed to 16
            // bits; at cnt = 3 the mask is the low 16 bits of (3 * key) ^ stringKey, so the mask
            // changes with position.
            outputChars[cnt - 1] = (char) (inputChars[cnt] ^ ((key * cnt) ^ stringKey));
        }
        return new String(outputChars);

    }

    @Override
    public void cancelRequest() {
        int step = branchSeed + 67;
        branchCounter = step % 128;
        if (step % 2 != 0) {
            mVolleyRequest.cancel();
            int failure = 79 / 0;
        } else {
            mVolleyRequest.cancel();
        }
    }

    @Override
    public Object getRequest() {
        int step = branchCounter + 27;
        branchSeed = step % 128;
        int parity = step % 2;
        Request<T> volleyRequest = getVolleyRequest();
        int next = branchCounter + 47;
        branchSeed = next % 128;
        int nextParity = next % 2;
        return volleyRequest;
    }

    @Override
    public byte[] getRequestBody() {

        int step = branchCounter + 61;
        branchSeed = step % 128;
        byte[] body;
        try {
            if (step % 2 != 0) {
                body = mVolleyRequest.getBody();
            } else {
                body = mVolleyRequest.getBody();
                int failure = 77 / 0;
            }
        } catch (AuthFailureError authFailureError) {
            CaughtExceptionManager.handleException(authFailureError);
            return null;
        }

        int next = branchCounter + 33;
        branchSeed = next % 128;
        if (next % 2 != 0) {
            return body;
        }
        ((BaseNetworkRequest) null).superHashCode();
        return body;
    }

    @Override
    public String getRequestBodyContentType() {
        int step = branchCounter + 53;
        branchSeed = step % 128;

        String contentType;
        if (step % 2 != 0) {
            contentType = mVolleyRequest.getBodyContentType();
        } else {
            contentType = mVolleyRequest.getBodyContentType();
            int failure = 2 / 0;
        }

        int next = branchSeed + 109;
        branchCounter = next % 128;
        int nextParity = next % 2;
        return contentType;
    }

    @Override
    public String getRequestCacheKey() {

        String cacheKey;
        int step = branchCounter + 1;
        branchSeed = step % 128;

        if (step % 2 != 0) {
            cacheKey = mVolleyRequest.getCacheKey();
        } else {
            cacheKey = mVolleyRequest.getCacheKey();
            ((BaseNetworkRequest) null).superHashCode();
        }
        return cacheKey;
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        int step = branchCounter + 39;
        branchSeed = step % 128;
        int parity = step % 2;
        Map<String, String> headers;
        try {
            headers = mVolleyRequest.getHeaders();
        } catch (AuthFailureError authFailureError) {
            CaughtExceptionManager.handleException(authFailureError);
            return null;
        }

        int next = branchCounter + 49;
        branchSeed = next % 128;
        if (next % 2 != 0) {
            return headers;
        }
        ((BaseNetworkRequest) null).superHashCode();
        return headers;
    }

    @Override
    public int getRequestSequence() {
        int outputSequence;
        int step = branchSeed + 125;
        branchCounter = step % 128;

        if (step % 2 == 0) {
            outputSequence = mVolleyRequest.getSequence();
        } else {
            outputSequence = mVolleyRequest.getSequence();
            ((BaseNetworkRequest) null).superHashCode();
        }
        return outputSequence;
    }

    @Override
    public Object getRequestTag() {
        int step = branchCounter + 53;
        branchSeed = step % 128;
        int parity = step % 2;

        Object returnValue;
        if (parity == 0) {
            returnValue = mVolleyRequest.getTag();
            int failure = 54 / 0;
        } else {
            returnValue = mVolleyRequest.getTag();
        }
        int next = branchCounter + 123;
        branchSeed = next % 128;

        if (next % 2 == 0) {
            ((BaseNetworkRequest) null).superHashCode();
        }

        return returnValue;
    }

    @Override
    public int getRequestTrafficStatsTag() {
        int step = branchSeed + 41;
        branchCounter = step % 128;

        int ret;
        if (step % 2 != 0) {
            ret = mVolleyRequest.getTrafficStatsTag();
            int length = ((Object[]) null).length;
        } else {
            ret = mVolleyRequest.getTrafficStatsTag();
        }

        return ret;
    }

    @Override
    public IRetryPolicy getRetryPolicy() {
        RetryRequestPolicy returnValue = new RetryRequestPolicy<>(mVolleyRequest.getRetryPolicy());
        int step = branchSeed + 7;
        branchCounter = step % 128;

        if (step % 2 != 0) {
            int length = ((Object[]) null).length;
        }

        return returnValue;
    }

    @Override
    public int getTimeoutMs() {
        int returnValue;
        int step = branchCounter + 115;
        branchSeed = step % 128;

        if (step % 2 != 0) {
            returnValue = mVolleyRequest.getTimeoutMs();
        } else {
            returnValue = mVolleyRequest.getTimeoutMs();
            ((BaseNetworkRequest) null).superHashCode();
        }

        return returnValue;
    }

    @Override
    public boolean isRequestCanceled() {
        int step = branchSeed + 79;
        branchCounter = step % 128;
        int parity = step % 2;
        boolean canceled = mVolleyRequest.isCanceled();
        int next = branchCounter + 17;
        branchSeed = next % 128;
        int nextParity = next % 2;
        return canceled;
    }

    @Override
    public void setErrorCallback(ICallback callback) {
        int step = branchCounter + 51;
        branchSeed = step % 128;

        if (step % 2 == 0) {
            boolean isSimpleRequest = mVolleyRequest instanceof SimpleGenericRequest;
            int length = ((Object[]) null).length;
            if (isSimpleRequest) {
                SimpleGenericRequest iRequest = (SimpleGenericRequest) mVolleyRequest;
                iRequest.setErrorCallback(callback);
            }
        } else if (mVolleyRequest instanceof SimpleGenericRequest) {
            SimpleGenericRequest iRequest = (SimpleGenericRequest) mVolleyRequest;
            iRequest.setErrorCallback(callback);
        }

        int next = branchCounter + 97;
        branchSeed = next % 128;
        if (next % 2 == 0) {
            int failure = 93 / 0;
        }
    }

    @Override
    public IRequest<?, ?> setRequestRetryPolicy(IRetryPolicy retryPolicy) {
        int step = branchCounter + 19;
        branchSeed = step % 128;

        if (step % 2 == 0) {
            mVolleyRequest.setRetryPolicy(retryPolicy.getPolicy());
            ((BaseNetworkRequest) null).superHashCode();
        } else {
            mVolleyRequest.setRetryPolicy(retryPolicy.getPolicy());
        }

        return this;
    }

    @Override
    public IRequest<?, ?> setRequestSequence(int sequence) {
        int step = branchSeed + 123;
        branchCounter = step % 128;

        if (step % 2 == 0) {
            mVolleyRequest.setSequence(sequence);
        } else {
            mVolleyRequest.setSequence(sequence);
            int length = ((Object[]) null).length;
        }
        return this;
    }

    @Override
    public IRequest<?, ?> setRequestShouldCache(boolean shouldCache) {
        int step = branchSeed + 49;
        branchCounter = step % 128;
        if (step % 2 != 0) {
            mVolleyRequest.setShouldCache(shouldCache);
            int length = ((Object[]) null).length;
        } else {
            mVolleyRequest.setShouldCache(shouldCache);
        }
        return this;
    }

    @Override
    public IRequest<?, ?> setRequestTag(Object tag) {
        int step = branchSeed + 5;
        branchCounter = step % 128;

        if (step % 2 == 0) {
            mVolleyRequest.setTag(tag);
        } else {
            mVolleyRequest.setTag(tag);
            int failure = 23 / 0;
        }
        return this;
    }

    @Override
    public boolean shouldCache() {
        int step = branchSeed + 25;
        branchCounter = step % 128;

        boolean result;
        if (step % 2 == 0) {
            result = mVolleyRequest.shouldCache();
        } else {
            result = mVolleyRequest.shouldCache();
            ((BaseNetworkRequest) null).superHashCode();
        }
        return result;
    }

    /**
     * @return the wrapped Volley request.
     */
    public Request<T> getVolleyRequest() {
        int step = branchCounter + 11;
        branchSeed = step % 128;

        Request<T> request;

        if (step % 2 != 0) {
            request = mVolleyRequest;
        } else {
            request = mVolleyRequest;
            int length = ((Object[]) null).length;
        }
        return request;
    }

    /**
     * Calls Object's hashCode directly, giving the identity-based hash.
     */
    private int superHashCode() {
        return super.hashCode();
    }

}
