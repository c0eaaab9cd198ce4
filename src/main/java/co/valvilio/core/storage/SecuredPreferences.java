/*
 * Stores values in Android SharedPreferences as strings encrypted through an ISecureUtility, and
 * keys too when encryptKeys is set. Each getter turns the key into its stored form, checks that
 * the entry exists, reads the ciphertext, decrypts it and parses it to the requested type. Each
 * setter rejects a null value, turns it into a string, maps the key the same way and hands both to
 * putEncrypted, which encrypts and commits at once. Readers and writers share only the three final
 * fields, so an entry can be read back only with the same utility and the same encryptKeys setting
 * it was written with.
 */
package co.valvilio.core.storage;

import android.content.Context;
import android.content.SharedPreferences;

import co.valvilio.core.Exceptions.CaughtExceptionManager;
import co.valvilio.core.Exceptions.SecurePreferencesException;
import co.valvilio.core.log.Logger;
import co.valvilio.core.security.ISecureUtility;
import co.valvilio.core.security.SecureUtility;

import r8.GeneratedOutlineSupport;

/**
 * Class for secured preferences. The class is to be used with objects implementing the ISecureUtility interface.
 */
public class SecuredPreferences implements ISharedPreferences {
	
	/**
	 * Used for every value and, when encryptKeys is true, for every key; lookups find an entry
	 * only if encrypt gives the same output for the same key on each call.
	 */
	public final ISecureUtility secureUtility;
	public final SharedPreferences mPreferences;
	/**
	 * Fixed at construction, so each instance reads and writes keys in a single form.
	 */
	public final boolean encryptKeys;

	/**
	 * Constructor
	 * @param sharedPreferences
	 * @param utility
	 * @param encryptionKeysFlag
	 */
	public SecuredPreferences(SharedPreferences sharedPreferences, SecureUtility utility, boolean encryptionKeysFlag) {
		// No null check here, unlike the other constructor.
		this.mPreferences = sharedPreferences;
		this.secureUtility = utility;
		this.encryptKeys = encryptionKeysFlag;
	}

	/**
	 * Secured Preferences constructor.
	 * @param context
	 * @param name
	 * @param secureUtity
	 * @param encryptionKeysFlag
	 */
	public SecuredPreferences(Context context, String name,
			ISecureUtility secureUtity, boolean encryptionKeysFlag) {
		if (context == null || secureUtity == null || name == null) {
			// Fails before touching the context, so a null argument never opens a preferences
			// file.
			throw new SecurePreferencesException(decodeString(14, 0).intern());
		}
		this.mPreferences = context.getSharedPreferences(name,
				Context.MODE_PRIVATE);
		this.secureUtility = secureUtity;
		this.encryptKeys = encryptionKeysFlag;
	}
	
    /**
     * The key is stored exactly as given; callers have already encrypted it when encryptKeys is
     * set. commit() writes synchronously, so the value is on disk before the method returns.
     */
    private void putEncrypted(String key, String value) throws SecurePreferencesException {
        String encrypted = secureUtility.encrypt(value);
        mPreferences.edit().putString(key, encrypted).commit();
    }
    
	/*
	 * @see co.valvilio.core.storage.ISharedPreferences#clear()
	 */
	@Override
	public void clear() {
        // Removes every entry in the backing file, including any not written through this class.
        mPreferences.edit().clear().commit();
	}

	/*
	 * @see co.valvilio.core.storage.ISharedPreferences#containsKey(java.lang.String)
	 */
	@Override
	public boolean containsKey(String key) {
		return mPreferences.contains(encryptKeys ? secureUtility.encrypt(key)
				: key);
	}

	/*
	 * @see co.valvilio.core.storage.ISharedPreferences#getBoolean(java.lang.String, java.lang.Boolean)
	 */
	@Override
	public Boolean getBoolean(String key, Boolean defaultValue) throws SecurePreferencesException {

		// The variable holds the stored key first and the ciphertext after the read below.
		String value = encryptKeys ? secureUtility.encrypt(key) : key;

		if (mPreferences.contains(value)) {

			// The default only applies if the entry is missing, which the contains check excludes;
			// a non-string entry makes getString throw and lands in the last catch.
			value = mPreferences.getString(value, String.valueOf(defaultValue));

			try {
				// Boolean.valueOf never throws: only a case-insensitive "true" gives true, so a
				// decrypted "yes" gives false.
				return Boolean.valueOf(secureUtility.decrypt(value));

			} catch (SecurePreferencesException e) {
				// Decryption failures and null errors are reported and then passed on to the
				// caller, unlike other failures, which are reported and turned into the default.
				CaughtExceptionManager.handleException(e);
				throw e;

			} catch (NullPointerException e) {
				CaughtExceptionManager.handleException(e);
				throw e;

			} catch (Throwable e) {
				CaughtExceptionManager.handleException(e);
				return defaultValue;
			}
		}
		return defaultValue;
	}

	/*
	 * @see co.valvilio.core.storage.ISharedPreferences#getDouble(java.lang.String, java.lang.Double)
	 */
	@Override
	public Double getDouble(String key, Double defaultValue) {

		String value = encryptKeys ? secureUtility.encrypt(key) : key;

		if (mPreferences.contains(value)) {
			value = mPreferences.getString(value, String.valueOf(defaultValue));
			try {
				// Unlike the other getters, every failure, decryption errors included, is
				// swallowed here and the default is returned.
				return Double.valueOf(secureUtility.decrypt(value));
			} catch (Throwable e) {
				CaughtExceptionManager.handleException(e);
			}
		}
		return defaultValue;
	}

	/*
	 * @see co.valvilio.core.storage.ISharedPreferences#getInt(java.lang.String, java.lang.Integer)
	 */
	@Override
	public Integer getInt(String key, Integer defaultValue) throws SecurePreferencesException {

	String value = encryptKeys ? secureUtility.encrypt(key) : key;

		if (mPreferences.contains(value)) {
		
			value = mPreferences.getString(value, String.valueOf(defaultValue));
		
			try {
				// A decrypted text that is not a whole number, such as "1.5", throws
				// NumberFormatException, which falls to the last catch and then to the default
				// below.
				return Integer.valueOf(secureUtility.decrypt(value));
			
			} catch (SecurePreferencesException e) {
				CaughtExceptionManager.handleException(e);
				throw e;
			
			} catch (NullPointerException e) {
				CaughtExceptionManager.handleException(e);
				throw e;
			
			} catch (Throwable e) {
				CaughtExceptionManager.handleException(e);
			}
		}
		return defaultValue;
	}

	/*
	 * @see co.valvilio.core.storage.ISharedPreferences#getLong(java.lang.String, java.lang.Long)
	 */
	@Override
	public Long getLong(String key, Long defaultValue) throws SecurePreferencesException {

		String value = encryptKeys ? secureUtility.encrypt(key) : key;

		if (mPreferences.contains(value)) {

			value = mPreferences.getString(value, String.valueOf(defaultValue));

			try {
				// Same parsing rule as getInt: a text out of long range or not numeric yields the
				// default.
				return Long.valueOf(secureUtility.decrypt(value));

			} catch (SecurePreferencesException e) {
				CaughtExceptionManager.handleException(e);
				throw e;

			} catch (NullPointerException e) {
				CaughtExceptionManager.handleException(e);
				throw e;

			} catch (Throwable e) {
				CaughtExceptionManager.handleException(e);
				return defaultValue;
			}
		}
		return defaultValue;
	}

	/*
	 * @see co.valvilio.core.storage.ISharedPreferences#getString(java.lang.String, java.lang.String)
	 */
	@Override
	public String getString(String key, String defaultValue) throws SecurePreferencesException {
		// The parameter is reused to hold the stored key and then the ciphertext.
		key = encryptKeys ? secureUtility.encrypt(key) : key;

		if (mPreferences.contains(key)) {
			
			key = mPreferences.getString(key, defaultValue);

			try {
				// No parsing step, so this getter can only fail in decryption or the preference
				// read.
				return secureUtility.decrypt(key);

			} catch (SecurePreferencesException e) {
				CaughtExceptionManager.handleException(e);
				throw e;

			} catch (NullPointerException e) {
				CaughtExceptionManager.handleException(e);
				throw e;

			} catch (Throwable e) {
				CaughtExceptionManager.handleException(e);
				return defaultValue;
			}
		}
		return defaultValue;
	}

	/*
	 * @see co.valvilio.core.storage.ISharedPreferences#putBoolean(java.lang.String, java.lang.Boolean)
	 */
	@Override
	public void putBoolean(String key, Boolean value) throws NullPointerException {
		
		if (value == null) {
			// Thrown before the key is encrypted, so nothing is written for a null value.
			throw new NullPointerException(decodeString(22, 45).intern());
		}
		
		key = encryptKeys ? secureUtility.encrypt(key) : key;
		
		// String.valueOf gives "true" or "false", which getBoolean parses back.
		putEncrypted(key, String.valueOf(value));
	}

	/*
	 * @see co.valvilio.core.storage.ISharedPreferences#putDouble(java.lang.String, java.lang.Double)
	 */
	@Override
	public void putDouble(String key, Double value) throws NullPointerException {
		
		if (value == null) {
			throw new NullPointerException(decodeString(22, 45).intern());
		}
		
		key = encryptKeys ? secureUtility.encrypt(key) : key;

        // getDouble reads the text back with Double.valueOf, which accepts the form String.valueOf
        // writes.
        putEncrypted(key, String.valueOf(value));
	}

	/*
	 * @see co.valvilio.core.storage.ISharedPreferences#putInt(java.lang.String, java.lang.Integer)
	 */
	@Override
	public void putInt(String key, Integer value) throws NullPointerException {
		
		if (value == null) {
			throw new NullPointerException(decodeString(22, 45).intern());
		}
		
		key = encryptKeys ? secureUtility.encrypt(key) : key;
		
		putEncrypted(key, String.valueOf(value));
	}

	/*
	 * @see co.valvilio.core.storage.ISharedPreferences#putLong(java.lang.String, java.lang.Long)
	 */
	@Override
	public void putLong(String key, Long value) throws NullPointerException {
		
		if (value == null) {
			throw new NullPointerException(decodeString(22, 45).intern());
		}
		
		key =  encryptKeys ?  secureUtility.encrypt(key)  : key;
		
		putEncrypted(key, String.valueOf(value));
	}

	/*
	 * @see co.valvilio.core.storage.ISharedPreferences#putString(java.lang.String, java.lang.String)
	 */
	@Override
	public void putString(String key, String value) throws NullPointerException {
		
		if (value == null) {
			throw new NullPointerException(decodeString(22, 45).intern());
		}
		
		key = encryptKeys ? secureUtility.encrypt(key) : key;
		
		// encrypt value; throws SecurePreferencesException if encryption doesn't work
		putEncrypted(key, value);
	}

	/*
	 * @see co.valvilio.core.storage.ISharedPreferences#removeValue(java.lang.String)
	 */
	@Override
	public void removeValue(String key) {
		SharedPreferences.Editor editor = mPreferences.edit();
		// The key is mapped the same way the setters map it, so the same stored entry is removed.
		key = encryptKeys ? secureUtility.encrypt(key) : key;
        editor.remove(key).commit();
	}

    /**
     * Read only by decodeString and filled by the static block when the class is initialised,
     * before any message is built.
     */
    public static char[] encodedTable;

    public static long xorKey;

    static
    {
        // The table length bounds decodeString: offset + length must not exceed it, or the loop
        // throws ArrayIndexOutOfBoundsException.
        char[] table = new char[591];
        GeneratedOutlineSupport.outline73("",
                "ISO-8859-1", table, 0, 591);
        encodedTable = table;

        xorKey = 3989194513459619353L;

        new Logger();
    }

    // Decodes a string of the given length from the encoded table, starting at the given offset
    public static String decodeString(int length, int offset){
        // Each char is the table char XORed with i times xorKey, cut down to 16 bits by the int
        // and char casts; at i = 0 the product is 0, so the first char is copied unchanged. The
        // call with (22, 45) reads table slots 45 to 66.
        char[] result = new char[length];
        for (int i = 0; i < length; i++) {
            result[i] = (char) (int) (encodedTable[offset + i] ^ i * xorKey);
        }

        return new String(result);
    }

}
