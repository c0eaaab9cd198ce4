package co.valvilio.core.util;

import co.valvilio.core.Exceptions.CaughtExceptionManager;
import co.valvilio.core.security.ISecureUtility;
import co.valvilio.core.security.SecureUtility;

import r8.GeneratedOutlineSupport;

/**
 * An encrypted LRU cache which holds any ISizable object, encrypted with the given key
 * @param <V> the type of items that this cache holds
 */
public class SecuredCache<V extends ISizable> implements ICache {

    public final ISecureUtility secureUtility;
    public final ISerialize<V> serializer;
    public ICache<String,ByteArrayWrapper> cache;

    /**
     * constructor that takes in the maximum size of this cache and the encryption key
     * @param size the maximum size of this cache
     * @param key the key used to encrypt the cached items
     */
    public SecuredCache(int size, String key){
        final SecuredCache self = this;

        cache = new LruCache<String, ByteArrayWrapper>(size){

            private int measureWrapper(ByteArrayWrapper wrapper){
                ISizable decrypted = null;
                try {
                    decrypted = decryptAndDeserialize(self, wrapper);
                } catch (SerializeException e) {
                    CaughtExceptionManager.handleException(e);
                }
                return  decrypted != null ? decrypted.sizeOf() : 0;
            }

            @Override
            public final int sizeOf(String key, ByteArrayWrapper bytes) {
                return measureWrapper(bytes);
            }
        };
        secureUtility = new SecureUtility(key);
        serializer = new SerializeUtility<V>();
    }

    @Override
    public void clearAll() {
        cache.clearAll();
    }

    @Override
    public Object get(Object key) {
        return this.get((String)key);
    }

    @Override
    public void put(Object key, Object value) throws NullPointerException {
        this.put((String)key, (V)value);
    }

    @Override
    public Object remove(Object key) throws NullPointerException {
        return this.remove((String)key);
    }

    @Override
    public int size() {
        return cache.size();
    }

    public static ISizable decryptAndDeserialize(SecuredCache cache, ByteArrayWrapper wrapper) throws SerializeException {
            byte[] serialized = cache.secureUtility.decrypt(wrapper.getBytes());
            return (ISizable) cache.serializer.fromBytes(serialized);
    }
    /**
     * get an item given its id
     * @param key specified id
     * @return the corresponding value, null if not found
     */
    public V get(String key) {
        if(key == null){
            return null;
        }
        ByteArrayWrapper encrypted = cache.get(key);
        if(encrypted==null){
                return null;
        }
        else {
            try {
                byte[] serialized = secureUtility.decrypt(encrypted.getBytes());
                return serializer.fromBytes(serialized);
            } catch (SerializeException e) {
                CaughtExceptionManager.handleException(e);
            }
            return null;
        }
    }

    /**
     * put items indexed by their corresponding key
     * @param key item's unique key
     * @param value item to be stored in the cache
     * @throws NullPointerException when the key and value are null
     */
    public void put(String key, V value) {
        if (key == null || value==null) {
            throw new NullPointerException(decodeString("").intern());
        } else {
            byte[] serialized = new byte[0];
            try {
                serialized = serializer.toBytes(value);
            } catch (SerializeException e) {
                CaughtExceptionManager.handleException(e);
            }
            if (serialized != null) {
                byte[] encrypted = secureUtility.encrypt(serialized);
                ByteArrayWrapper wrappedBytes = new ByteArrayWrapper(encrypted);
                cache.put(key, wrappedBytes);
            }
        }
    }

    /**
     * remove the specified item from the cache, given its corresponding id
     * @param key specified id
     * @return the item in case of a hit, null otherwise
     * @throws NullPointerException when no key is identified
     */
    public V remove(String key) {
        if (key == null) {
            throw new NullPointerException(decodeString("").intern());
        } else {
            ByteArrayWrapper encrypted = cache.remove(key);
            if (encrypted == null) {
                return null;
            }
            try {
                byte[] serialized = secureUtility.decrypt(encrypted.getBytes());
                return serializer.fromBytes(serialized);
            } catch (SerializeException e) {
                CaughtExceptionManager.handleException(e);
            }
            return null;
        }
    }


    public static char radix = '\u0004';
    public static char[] alphabet = {};

    public static String decodeString(String encoded) {
        char[] cipherText = encoded.toCharArray();
        char[] freakedPlainText = new char[28];
        for (int i = 0; i < 28; i = (i + 1) + 1) {
            int x1 = cipherText[i];
            int x2 = cipherText[i + 1];
            if (x1 == x2) {
                freakedPlainText[i] = (char) (x1 - 87);
                freakedPlainText[i + 1] = (char) (x2 - 87);
                continue;
            }
            int row1 = x1 / radix;
            int col1 = x1 % radix;
            int row2 = x2 / radix;
            int col2 = x2 % radix;
            if (col1 == col2) {
                row1 = (row1 + radix - 1) % radix;
                row2 = GeneratedOutlineSupport.outline1(row2, radix, 1, radix);
                freakedPlainText[i] = alphabet[row1 * radix + col1];
                freakedPlainText[i + 1] = alphabet[row2 * radix + col2];
            } else if (row1 == row2) {
                col1 = GeneratedOutlineSupport.outline1(col1, radix, 1, radix);
                col2 = GeneratedOutlineSupport.outline1(col2, radix, 1, radix);
                freakedPlainText[i] = alphabet[row1 * radix + col1];
                freakedPlainText[i + 1] = alphabet[row2 * radix + col2];
            } else {
                freakedPlainText[i] = alphabet[row1 * radix + col2];
                freakedPlainText[i + 1] = alphabet[row2 * radix + col1];
            }
        }
        return new String(freakedPlainText);
    }


}
