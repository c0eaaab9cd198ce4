package io.vallelin.locs.utils

import android.annotation.SuppressLint
import android.content.Context
import io.vallelin.utils.android.persistence.toUtilsSharedPrefs
import io.vallelin.utils.core.persistence.SharedPreferences

/**
 * Holds the SDK's preferences: those of its workers and those of its configuration.
 */
open class SharedPrefsHolder(context: Context) {

    val workerSharedPrefs: SharedPreferences = context.provideEnqueueOneTimeSharedPrefs()

    val configSharedPrefs: SharedPreferences = MainConfigUtil.provideConfigSharedPrefs(context)

    @SuppressLint("ApplySharedPref")
    fun clearAllWorkerSharedPrefs() {
        workerSharedPrefs.edit().clear().commit()
    }
}
