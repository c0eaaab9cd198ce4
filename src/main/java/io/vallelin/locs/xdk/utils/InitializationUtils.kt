@file:JvmName("InitializationUtils")

package io.vallelin.locs.xdk.utils

import android.content.Context
import android.content.SharedPreferences

import io.vallelin.common.utils.MainConfigFetch
import io.vallelin.common.work.WorkFrequencyEnforcer
import io.vallelin.locs.xdk.work.types.XInitWorkType

import java.util.concurrent.TimeUnit

/**
 * Stored in the sharedPrefsInit file, not in the provideSharedPrefs store the enforcers use.
 */
const val INIT_ENABLED_KEY = "xm.initEnabledKey"

fun sharedPrefsInit(context: Context): SharedPreferences =
        context.getSharedPreferences("xd.init.state.shared.prefs.filename", Context.MODE_PRIVATE)

/**
 * Each enforcer is keyed by its work type name, so the three intervals are tracked separately.
 */
inline fun provideInitRetryFrequencyEnforcer(context: Context) =
        WorkFrequencyEnforcer(XInitWorkType.RETRY_INIT_IF_ENABLED.name,
                provideSharedPrefs(context), 1, TimeUnit.HOURS)

/**
 * Fetches the config on every call; the minute count is widened to Long.
 */
inline fun provideInitFrequencyEnforcer(context: Context) =
        WorkFrequencyEnforcer(XInitWorkType.INIT.name,
                provideSharedPrefs(context),
                MainConfigFetch.getConfig(context).android.minutesBetweenSDKInit.toLong(),
                TimeUnit.MINUTES)

inline fun provideDeactivationFrequencyEnforcer(context: Context) =
        WorkFrequencyEnforcer(XInitWorkType.DEACTIVATE.name,
                provideSharedPrefs(context),
                1, TimeUnit.MINUTES)

fun enableSDK(context: Context): Boolean {
    // commit writes synchronously and returns whether the write succeeded.
    return sharedPrefsInit(context).edit().putBoolean(INIT_ENABLED_KEY, true).commit()
}

fun disableSDK(context: Context): Boolean {
    return sharedPrefsInit(context).edit().putBoolean(INIT_ENABLED_KEY, false).commit()
}

/**
 * Defaults to false, so the SDK counts as disabled until enableSDK has committed.
 */
fun sdkEnabled(context: Context): Boolean = sharedPrefsInit(context).getBoolean(INIT_ENABLED_KEY, false)
