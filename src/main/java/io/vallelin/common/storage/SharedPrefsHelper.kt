/*
 * Opens two app-private SharedPreferences files by name; each call returns the platform's instance
 * for that name.
 */
@file:JvmName("SharedPrefsHelper")

package io.vallelin.common.storage

import android.content.Context
import android.content.SharedPreferences

const val SDKVersionPrefsKeys_FILENAME = "sdkVersionSharedPrefsKey"

/**
 * Same text as the file name above, so the file and a key inside it share one name.
 */
const val sdkVersionSharedPrefsKey = "sdkVersionSharedPrefsKey"

fun sdkVersionPrefs(context: Context): SharedPreferences {
    return context.getSharedPreferences(SDKVersionPrefsKeys_FILENAME, Context.MODE_PRIVATE)
}

fun provideCustomSharedPrefs(context: Context): SharedPreferences {
    return context.getSharedPreferences("xm.main.sh.pref.filename.key", Context.MODE_PRIVATE)
}
