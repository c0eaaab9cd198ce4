package io.vallelin.locs.utils

import android.annotation.SuppressLint
import android.content.Context
import io.vallelin.locs.work.event.InitWorkEvent
import io.vallelin.locs.work.settings.WorkSettings
import io.vallelin.locs.work.workers.EventEnforcer

/**
 * Whether the SDK is enabled (a flag in its configuration preferences), and how often it
 * initializes.
 */
object InitializationUtils {

    const val SDK_ENABLED_KEY = "vallelin.sdkEnabled"

    @SuppressLint("ApplySharedPref")
    fun enableSDK(context: Context): Boolean =
        MainConfigUtil.provideConfigSharedPrefs(context).edit().putBoolean(SDK_ENABLED_KEY, true).commit()

    @SuppressLint("ApplySharedPref")
    fun disableSDK(context: Context): Boolean =
        MainConfigUtil.provideConfigSharedPrefs(context).edit().putBoolean(SDK_ENABLED_KEY, false).commit()

    fun sdkEnabled(context: Context): Boolean =
        MainConfigUtil.provideConfigSharedPrefs(context).getBoolean(SDK_ENABLED_KEY, false)

    fun provideInitFrequencyEnforcer(
        context: Context,
        workSettings: WorkSettings = context.provideWorkSettings()
    ): EventEnforcer = EventEnforcer(
        eventName = InitWorkEvent.INIT.name,
        enforcerSharedPrefs = context.provideEnqueueOneTimeSharedPrefs(),
        durationMillis = workSettings.initIntervalMillis
    )
}
