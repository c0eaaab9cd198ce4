package io.vallelin.locs.utils

import android.content.Context
import io.vallelin.utils.core.persistence.SharedPreferences

object SharedPrefsUtil {

    /**
     * The worker preferences, where the periodic schedules are saved.
     */
    fun provideSharedPrefs(context: Context): SharedPreferences = context.provideEnqueueOneTimeSharedPrefs()
}
