/*
 * Loads the main config by parsing, with Gson, the JSON stored under vallelin.mainConfig in the
 * default preferences. A missing value, a parse failure, or a null parse result, as for the JSON
 * literal null, gives a default MainConfig.
 */
package io.vallelin.locs.common.utils

import android.content.Context

import com.google.gson.Gson

import io.vallelin.locs.common.config.MainConfig
import io.vallelin.locs.common.storage.CustomPreferenceManager
import io.vallelin.utils.logging.getXLog

object MainConfigFetch {

    fun getConfig(context: Context): MainConfig {

        CustomPreferenceManager.getDefaultSharedPreferences(context)
            .getString("vallelin.mainConfig", null)
            ?.also {
                return (try {

                    Gson().fromJson(it, MainConfig::class.java)

                } catch (thr: Throwable) {
                    getXLog().w(thr)
                    MainConfig()
                }) ?: MainConfig()
            }

        return MainConfig()

    }

}
