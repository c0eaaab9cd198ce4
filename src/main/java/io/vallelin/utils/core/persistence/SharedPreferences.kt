/*
 * Declares the reads and edits of a key-value store without Android types. Each typed getter takes
 * a default value. Writes go through an Editor from edit(), whose put, remove and clear calls
 * return an Editor so they can be chained before apply() or commit().
 */
package io.vallelin.utils.core.persistence

/**
 * Key-value storage, shaped like android.content.SharedPreferences so that core code does not
 * depend on Android.
 */
interface SharedPreferences {

    fun contains(key: String): Boolean
    fun edit(): Editor
    /**
     * Values come back star-projected, so callers must check each value's type themselves.
     */
    fun getAll(): Map<String, *>
    fun getBoolean(key: String, defValue: Boolean): Boolean
    fun getFloat(key: String, defValue: Float): Float
    fun getInt(key: String, defValue: Int): Int
    fun getLong(key: String, defValue: Long): Long
    fun getString(key: String, defValue: String?): String?
    fun getStringSet(key: String, defValues: Set<String>?): Set<String>?

    interface Editor {
        fun apply()
        fun clear(): Editor
        fun commit(): Boolean
        fun putBoolean(key: String, value: Boolean): Editor
        fun putFloat(key: String, value: Float): Editor
        fun putInt(key: String, value: Int): Editor
        fun putLong(key: String, value: Long): Editor
        fun putString(key: String, value: String?): Editor
        fun putStringSet(key: String, values: Set<String>?): Editor
        fun remove(key: String): Editor
    }
}
