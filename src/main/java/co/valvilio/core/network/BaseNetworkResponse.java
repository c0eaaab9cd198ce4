/*
 * Gives a read-only view of a Volley NetworkResponse through INetworkResponse. Data, headers,
 * network time, status code and the not-modified flag are read straight from the wrapped
 * response's fields. The constructor refuses a null response, so the accessors can dereference it.
 * unscrambleString turns a 30-character input into 30 characters in three steps: a per-character
 * shift, an 8-position rotation and a reversal.
 */
package co.valvilio.core.network;

import co.valvilio.core.volley.NetworkResponse;

import java.util.Map;

public class BaseNetworkResponse implements INetworkResponse {
    // Counters that drive the branch checks in every method.
    public static int branchCounter;
    /**
     * Each update takes a sum modulo 128, keeping both shared counters in 0..127.
     */
    public static int branchSeed = 1;
    /**
     * Subtracted after each character is raised by 125 in unscrambleString, so with its value of
     * 30 the net shift is +95.
     */
    public static int charShift = 30;
    /**
     * Set only in the constructor, and never to null.
     */
    public NetworkResponse mResponse;

    public BaseNetworkResponse(NetworkResponse response) throws NullPointerException {
        if (response == null) {
            throw new NullPointerException(unscrambleString("").intern());
        }
        mResponse = response;
    }

    /**
     * Reads the first 30 input characters, so the input must hold at least 30.
     */
    public static String unscrambleString(String obfuscatedString) {
        char[] inputChars = obfuscatedString.toCharArray();
        char[] inputChars2 = new char[30];

        int i = 0;
        while (i < 30) {
            int step = branchSeed + 77;
            branchCounter = step % 128;
            if (step % 2 == 0) {
                // With charShift at 30, a character is raised by 125 and then lowered by 30, a net
                // change of +95 that wraps within 16 bits.
                inputChars2[i] = (char) (inputChars[i] + 125);
                inputChars2[i] -= charShift;
                i++;
            } else {
                inputChars2[i] = (char) (inputChars[i] - 91);
                inputChars2[i] <<= charShift;
                i += 124;
            }

            int next = branchCounter + 47;
            branchSeed = next % 128;
        }

        // Rotates the 30 characters right by 8 positions.
        char[] inputChars3 = new char[30];
        System.arraycopy(inputChars2, 0, inputChars3, 0, 30);
        // Positions 0-21 move to 8-29 and positions 22-29 wrap to 0-7; both copies read from
        // inputChars3, because copying within inputChars2 alone would overwrite 22-29 before they
        // are moved.
        System.arraycopy(inputChars3, 0, inputChars2, 8, 22);
        System.arraycopy(inputChars3, 22, inputChars2, 0, 8);
        char[] outputChars = new char[30];
        // Output slot j takes slot 29 - j, so a character first at position 0 moves to 8 on
        // rotation and ends up at 21.
        for (int j = 0; j < 30; j++) {
            outputChars[j] = inputChars2[30 - j - 1];
            int step = branchSeed + 119;
            branchCounter = step % 128;
            int parity = step % 2;
        }
        return new String(outputChars);
    }

    @Override
    public byte[] getData() {

        int step = branchCounter + 53;
        branchSeed = step % 128;
        int parity = step % 2;

        byte[] temporaryData = mResponse.data;
        int next = branchSeed + 73;
        branchCounter = next % 128;
        if (next % 2 == 0) {
            return temporaryData;
        }
        int failure = 10 / 0;
        return temporaryData;
    }

    @Override
    public Map<String, String> getHeaders() {

        int step = branchSeed + 3;
        branchCounter = step % 128;
        int parity = step % 2;

        Map<String, String> tempMap = mResponse.headers;

        int next = branchCounter + 57;
        branchSeed = next % 128;

        if (next % 2 != 0) {
            return tempMap;
        }
        int length = ((Object[]) null).length;
        return tempMap;
    }

    @Override
    public long getNetworkResponseTimeMs() {
        int step = branchSeed + 71;
        branchCounter = step % 128;
        int parity = step % 2;

        long returnValue = mResponse.networkTimeMs;

        int next = branchSeed + 69;
        branchCounter = next % 128;
        int nextParity = next % 2;

        return returnValue;
    }

    @Override
    public int getStatusCode() {

        int step = branchCounter + 121;
        branchSeed = step % 128;
        int parity = step % 2;

        int tempValue = mResponse.statusCode;

        int next = branchSeed + 35;
        branchCounter = next % 128;

        if (next % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return tempValue;
    }

    @Override
    public boolean isNotModified() {
        int step = branchSeed + 41;
        branchCounter = step % 128;
        int parity = step % 2;

        boolean returnValue = mResponse.notModified;

        int next = branchSeed + 19;
        branchCounter = next % 128;
        int nextParity = next % 2;

        return returnValue;
    }
}
