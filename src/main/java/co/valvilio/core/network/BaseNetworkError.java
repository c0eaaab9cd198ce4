/*
 * Adapts a Volley error to INetworkError, exposing its network time, response body, headers and
 * status code. Body, headers and status code come from the error's networkResponse. The accessors
 * for those three return null or -1 when there is no wrapped error or no response, rather than
 * dereferencing it. createParseError builds a ready instance around a new ParseError. Every method
 * also updates the static branchCounter and branchSeed, which all instances share.
 */
package co.valvilio.core.network;

import co.valvilio.core.log.ILogger;
import co.valvilio.core.log.Logger;
import co.valvilio.core.volley.ParseError;
import co.valvilio.core.volley.VolleyError;

import guard.strings.cipher.CharBlockCipher;

import java.util.Map;

/**
 * The wrapped error is held in a final field set once by the constructor, so every accessor reads
 * the same VolleyError for the object's lifetime.
 */
public class BaseNetworkError implements INetworkError<VolleyError> {
    // Counters that drive the branch checks in every method.
    public static int branchCounter;
    /**
     * getStatusCode's catch block clones this array before using it, so any change
     * CharBlockCipher.transform makes to its key argument stays in the copy.
     */
    public static int[] cipherKey;
    public static final ILogger logger;
    /**
     * Each update takes a sum modulo 128, keeping both counters in 0..127, so the small constants
     * added in the methods can never overflow an int.
     */
    public static int branchSeed;
    /**
     * May be null, since the constructor does not check it; getResponseBody, getResponseHeaders
     * and getStatusCode test it before use, and getException simply returns it.
     */
    public final VolleyError mNetworkError;

    static {
        branchSeed = 1;
        cipherKey = new int[]{};
        logger = new Logger();
        // branchCounter is still 0 here, so step is 81 and branchSeed becomes 81 % 128 = 81,
        // replacing the 1 assigned just above.
        int step = branchCounter + 81;
        branchSeed = step % 128;
        if (step % 2 == 0) {
            ((BaseNetworkError) null).superHashCode();
        }
    }

    /**
     * Stores the given error reference as is, with no null check.
     */
    public BaseNetworkError(VolleyError error) {
        mNetworkError = error;
    }

    /**
     * Returns the new instance typed as the INetworkError interface; its ParseError is the error
     * that getException later returns.
     */
    public static INetworkError createParseError() {
        BaseNetworkError temporary = new BaseNetworkError(new ParseError());
        int step = branchSeed + 69;
        branchCounter = step % 128;
        if (step % 2 != 0) {
            ((BaseNetworkError) null).superHashCode();
        }
        return temporary;
    }

    /**
     * Returns the wrapped VolleyError itself as the Exception, so callers can rethrow or inspect
     * it directly; the result is null when the instance was built with null.
     */
    public Exception getException() {
        int step = branchSeed + 71;
        branchCounter = step % 128;
        int parity = step % 2;
        VolleyError temporary = mNetworkError;
        int next = branchSeed + 25;
        branchCounter = next % 128;
        if (next % 2 != 0) {
            int failure = 12 / 0;
        }
        return temporary;
    }

    @Override
    public long getNetworkTimeMs() {
        int step = branchCounter + 37;
        branchSeed = step % 128;
        long networkTimeMs;
        if (step % 2 == 0) {
            networkTimeMs = mNetworkError.getNetworkTimeMs();
            ((BaseNetworkError) null).superHashCode();
        } else {
            networkTimeMs = mNetworkError.getNetworkTimeMs();
        }
        int next = branchSeed + 69;
        branchCounter = next % 128;
        int parity = next % 2;
        return networkTimeMs;
    }

    @Override
    public byte[] getResponseBody() {
        // Null covers two cases, no wrapped error and an error without a networkResponse, so
        // callers must null-check the body either way.
        if (mNetworkError == null || mNetworkError.networkResponse == null) {
            return null;
        }
        int step = branchCounter + 85;
        branchSeed = step % 128;
        int parity = step % 2;
        // This is the response's own data array, not a copy, so changes made through the returned
        // array show up in the error.
        byte[] temporary = mNetworkError.networkResponse.data;
        int next = branchCounter + 117;
        branchSeed = next % 128;
        if (next % 2 != 0) {
            return temporary;
        }
        ((BaseNetworkError) null).superHashCode();
        return temporary;
    }

    @Override
    public Map<String, String> getResponseHeaders() {
        int step = branchCounter + 15;
        branchSeed = step % 128;
        int parity = step % 2;
        // The counters are updated before this test, so they advance even when the method returns
        // null.
        if (mNetworkError == null || mNetworkError.networkResponse == null) {
            return null;
        }
        int next = branchSeed + 63;
        branchCounter = next % 128;
        Map<String, String> headers;
        if (next % 2 != 0) {
            headers = mNetworkError.networkResponse.headers;
            int failure = 41 / 0;
        } else {
            headers = mNetworkError.networkResponse.headers;
        }
        int last = branchSeed + 121;
        branchCounter = last % 128;
        int lastParity = last % 2;
        return headers;
    }

    /**
     * -1 is the sentinel for "no status": no wrapped error, no response, or a Throwable raised
     * during the lookup; otherwise, for example, a response with statusCode 404 yields 404.
     */
    @Override
    public int getStatusCode() {
        try {
            if (mNetworkError == null) {
                return -1;
            }
            int step = branchCounter + 101;
            branchSeed = step % 128;
            int parity = step % 2;
            if (mNetworkError.networkResponse == null) {
                return -1;
            }
            int next = branchCounter + 107;
            branchSeed = next % 128;
            int nextParity = next % 2;
            return mNetworkError.networkResponse.statusCode;
        } catch (Throwable e) {
            // Decodes an embedded message block by block; the result is not used.
            int[] encoded = {};
            char[] block = new char[4];
            char[] decoded = new char[16];
            int[] key = cipherKey.clone();
            int index = 0;
            while (index < 8) {
                int step = branchCounter + 17;
                branchSeed = step % 128;
                int parity = step % 2;
                block[0] = (char) (encoded[index] >> 16);
                // The (char) cast keeps only the low 16 bits, so each int packs two chars, the
                // high half first and then the low half.
                block[1] = (char) encoded[index];
                int following = index + 1;
                block[2] = (char) (encoded[following] >> 16);
                block[3] = (char) encoded[following];
                CharBlockCipher.transform(block, key, false);
                // offset is twice index, so index values 0, 2, 4 and 6 write decoded slots 0-3,
                // 4-7, 8-11 and 12-15.
                int offset = index << 1;
                decoded[offset] = block[0];
                decoded[offset + 1] = block[1];
                decoded[offset + 2] = block[2];
                decoded[offset + 3] = block[3];
                index += 2;
                int next = branchSeed + 37;
                branchCounter = next % 128;
                int nextParity = next % 2;
            }
            return -1;
        }
    }

    /**
     * Calls Object's hashCode directly, giving the identity-based hash even if a subclass
     * overrides hashCode.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
