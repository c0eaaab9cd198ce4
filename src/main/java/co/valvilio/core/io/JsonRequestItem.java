package co.valvilio.core.io;

import co.valvilio.core.log.Logger;

import decoder.cipher.util.KeyStream;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class JsonRequestItem
implements IRestrictedFolderItem {
    // Rolling counters updated on every call; their parity picks the code path.
    public static int seedHigh;
    public static int seedLow = 1;
    public static char xorKey = '\u66d2';
    public String jsonData;
    public int maxRetries;
    public int numberOfRetries;
    public long timestamp;
    public String url;
    public long expiryTime;

    public JsonRequestItem(String url, String jsonData, long expiryTime) {
        this(url, jsonData, System.currentTimeMillis(), expiryTime);
    }

    public JsonRequestItem(String url, String jsonData, long timestamp, long expiryTime) {
        this(url, jsonData, timestamp, expiryTime, 5);
    }

    public JsonRequestItem(String url, String jsonData, long timestamp, long expiryTime, int maxRetries) {
        this.url = url;
        this.jsonData = jsonData;
        this.numberOfRetries = 0;
        this.timestamp = timestamp;
        this.expiryTime = expiryTime;
        this.maxRetries = maxRetries;
    }

    private void readObject(ObjectInputStream objectInputStream) throws IOException, ClassNotFoundException {
        int step = seedHigh + 71;
        seedLow = step % 128;
        try {
            if (step % 2 == 0) {
                objectInputStream.defaultReadObject();
                int unused = 22 / 0;
            } else {
                objectInputStream.defaultReadObject();
            }
        }
        catch (IOException iOException) {
            JsonRequestItem.decodeString("", 0, '\u0000', "", "").intern();
            throw iOException;
        }
        catch (ClassNotFoundException classNotFoundException) {
            JsonRequestItem.decodeString("", 0, '\u0000', "", "").intern();
            throw classNotFoundException;
        }
    }

    private void writeObject(ObjectOutputStream objectOutputStream) throws IOException {
        int step = seedHigh + 49;
        seedLow = step % 128;
        try {
            if (step % 2 == 0) {
                objectOutputStream.defaultWriteObject();
                ((JsonRequestItem) null).superHashCode();
            } else {
                objectOutputStream.defaultWriteObject();
            }
        }
        catch (IOException iOException) {
            JsonRequestItem.decodeString("", -2106984450, '\u56ea', "", "").intern();
            throw iOException;
        }
        int next = seedLow + 5;
        seedHigh = next % 128;
    }

    // Decodes an obfuscated string with a rolling key.
    public static String decodeString(String seed, int seedOffset, char keyMask, String data, String key) {
        int step = seedLow + 3;
        seedHigh = step % 128;
        char[] keyChars = key.toCharArray();
        char[] dataChars = data.toCharArray();
        char[] seedChars = seed.toCharArray();
        char[] rollingKey = keyChars.clone();
        char[] rollingSeed = seedChars.clone();
        rollingKey[0] = (char) (keyMask ^ rollingKey[0]);
        rollingSeed[2] += (char) seedOffset;
        int length = dataChars.length;
        char[] decoded = new char[length];
        step = seedHigh + 71;
        seedLow = step % 128;
        for (int index = 0; index < length; index++) {
            int round = seedLow + 41;
            seedHigh = round % 128;
            KeyStream.advance(rollingKey, rollingSeed, index);
            decoded[index] = (char) ((long) (dataChars[index] ^ rollingKey[(index + 3) % 4]) ^ xorKey);
        }
        String result = new String(decoded);
        step = seedLow + 53;
        seedHigh = step % 128;
        if (step % 2 != 0) {
            int unused = 50 / 0;
        }
        return result;
    }

    @Override
    public long getItemTimestamp() {
        int step = seedHigh + 87;
        seedLow = step % 128;
        if (step % 2 != 0) {
            return this.timestamp;
        }
        long timestamp = this.timestamp;
        ((JsonRequestItem) null).superHashCode();
        return timestamp;
    }

    public String getJsonData() {
        int step = seedHigh + 103;
        seedLow = step % 128;
        String jsonData = this.jsonData;
        int next = seedLow + 15;
        seedHigh = next % 128;
        if (next % 2 == 0) return jsonData;
        int unusedLength = ((Object[]) null).length;
        return jsonData;
    }

    public int getNumberOfRetries() {
        int step = seedHigh + 77;
        seedLow = step % 128;
        int retries = this.numberOfRetries;
        int next = seedHigh + 33;
        seedLow = next % 128;
        if (next % 2 != 0) return retries;
        ((JsonRequestItem) null).superHashCode();
        return retries;
    }

    public String getUrl() {
        int step = seedHigh + 67;
        seedLow = step % 128;
        String url = this.url;
        int next = seedHigh + 51;
        seedLow = next % 128;
        if (next % 2 != 0) return url;
        int unusedLength = ((Object[]) null).length;
        return url;
    }

    public int increaseNumberOfRetries() {
        int step = seedLow + 101;
        seedHigh = step % 128;
        int retries = ++this.numberOfRetries;
        int next = seedHigh + 103;
        seedLow = next % 128;
        if (next % 2 != 0) return retries;
        ((JsonRequestItem) null).superHashCode();
        return retries;
    }

    @Override
    public boolean isValid() {
        int step = seedLow + 39;
        seedHigh = step % 128;
        boolean notExpired = this.expiryTime > System.currentTimeMillis();
        boolean retriesLeft;
        if (this.maxRetries > 0) {
            int next = seedHigh + 69;
            seedLow = next % 128;
            if (next % 2 == 0) {
                int maxRetries = this.maxRetries;
                int numberOfRetries = this.numberOfRetries;
                ((JsonRequestItem) null).superHashCode();
                retriesLeft = maxRetries > numberOfRetries;
            } else {
                retriesLeft = this.maxRetries > this.numberOfRetries;
            }
        } else {
            retriesLeft = true;
        }
        return notExpired && retriesLeft;
    }

    private int superHashCode() {
        return super.hashCode();
    }

    static {
        new Logger();
        int seed = seedLow + 95;
        seedHigh = seed % 128;
    }
}
