/*
 * Extension functions that wrap platform preferences and editors in the core adapters, under a
 * fixed Java class name.
 */
@file:JvmName("SharedPreferencesImplKt")

package io.vallelin.utils.android.persistence

import io.vallelin.utils.core.persistence.SharedPreferences

fun android.content.SharedPreferences.toUtilsSharedPrefs(): SharedPreferences
        = SharedPreferencesImpl(this)

fun android.content.SharedPreferences.Editor.toUtilsSharedPrefsEditor(): SharedPreferences.Editor
        = SharedPreferencesEditorImpl(this)
