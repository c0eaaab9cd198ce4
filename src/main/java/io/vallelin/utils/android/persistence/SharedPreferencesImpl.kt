/*
 * Adapts an Android SharedPreferences instance to the core SharedPreferences interface by
 * delegating each read to the wrapped store. edit wraps the platform editor, so writes made
 * through it land in the same store that these getters read.
 */
package io.vallelin.utils.android.persistence

import io.vallelin.utils.core.persistence.SharedPreferences

class SharedPreferencesImpl(val sharedPrefs: android.content.SharedPreferences)
    : SharedPreferences {


    override fun contains(key: String): Boolean {
        return sharedPrefs.contains(key)
    }

    override fun edit(): SharedPreferences.Editor {
        return sharedPrefs.edit()
            .toUtilsSharedPrefsEditor()
    }

    /**
     * Values mix booleans, numbers, strings and string sets, hence the star projection.
     */
    override fun getAll(): Map<String, *> {
        return sharedPrefs.all
    }

    /**
     * Each getter returns its default when the key is absent; the platform throws
     * ClassCastException if the key holds another type.
     */
    override fun getBoolean(key: String, defValue: Boolean): Boolean {
        return sharedPrefs.getBoolean(key, defValue)
    }

    override fun getFloat(key: String, defValue: Float): Float {
        return sharedPrefs.getFloat(key, defValue)
    }

    override fun getInt(key: String, defValue: Int): Int {
        return sharedPrefs.getInt(key, defValue)
    }

    override fun getLong(key: String, defValue: Long): Long {
        return sharedPrefs.getLong(key, defValue)
    }

    override fun getString(key: String, defValue: String?): String? {
        return sharedPrefs.getString(key, defValue)
    }

    override fun getStringSet(key: String, defValues: Set<String>?): Set<String>? {
        return sharedPrefs.getStringSet(key, defValues)
    }
}
