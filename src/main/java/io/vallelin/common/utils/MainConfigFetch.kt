package io.vallelin.common.utils

import android.content.Context
import android.preference.PreferenceManager

import com.google.gson.Gson

import io.vallelin.common.config.MainConfig
import io.vallelin.utils.logging.XLog

/**
 * Reads the remote config stored as JSON under [MAIN_CONFIG_KEY] in the default shared
 * preferences. No stored value, or one that does not parse, gives a default [MainConfig].
 */
object MainConfigFetch {

    const val MAIN_CONFIG_KEY = "mainConfig"

    fun getConfig(context: Context): MainConfig {

        @Suppress("DEPRECATION")
        val json = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(MAIN_CONFIG_KEY, null) ?: return MainConfig()

        return try {
            Gson().fromJson(json, MainConfig::class.java)
        } catch (thr: Throwable) {
            XLog.w(thr)
            null
        } ?: MainConfig()
    }
}
