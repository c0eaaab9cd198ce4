/*
 * Adapts an Android SharedPreferences.Editor to the core SharedPreferences.Editor interface by
 * forwarding every call to the wrapped editor. Each mutator returns this wrapper rather than the
 * platform editor's own return value, so chained calls keep the core type. Edits collect in the
 * wrapped editor until apply or commit writes them.
 */
package io.vallelin.utils.android.persistence

import io.vallelin.utils.core.persistence.SharedPreferences

class SharedPreferencesEditorImpl(val sharedPrefsEditor: android.content.SharedPreferences.Editor)
    : SharedPreferences.Editor {


    /**
     * Writes pending edits in the background and reports nothing, so callers cannot learn whether
     * the write failed.
     */
    override fun apply() {
        sharedPrefsEditor.apply()
    }

    /**
     * On the platform editor, a clear is applied before the puts at write time, whatever order
     * they were called in.
     */
    override fun clear(): SharedPreferences.Editor {
        sharedPrefsEditor.clear()
        return this
    }

    /**
     * Writes on the calling thread and returns the platform's success flag.
     */
    override fun commit(): Boolean {
        return sharedPrefsEditor.commit()
    }

    override fun putBoolean(
        key: String,
        value: Boolean
    ): SharedPreferences.Editor {
        sharedPrefsEditor.putBoolean(key, value)
        return this
    }

    override fun putFloat(
        key: String,
        value: Float
    ): SharedPreferences.Editor {
        sharedPrefsEditor.putFloat(key, value)
        return this
    }

    override fun putInt(
        key: String,
        value: Int
    ): SharedPreferences.Editor {
        sharedPrefsEditor.putInt(key, value)
        return this
    }

    override fun putLong(
        key: String,
        value: Long
    ): SharedPreferences.Editor {
        sharedPrefsEditor.putLong(key, value)
        return this
    }

    /**
     * The platform treats a null value as removing the key.
     */
    override fun putString(
        key: String,
        value: String?
    ): SharedPreferences.Editor {
        sharedPrefsEditor.putString(key, value)
        return this
    }

    override fun putStringSet(
        key: String,
        values: Set<String>?
    ): SharedPreferences.Editor {
        sharedPrefsEditor.putStringSet(key, values)
        return this
    }

    override fun remove(key: String): SharedPreferences.Editor {
        sharedPrefsEditor.remove(key)
        return this
    }
}
