@file:JvmName("SdkUtils")

package io.vallelin.locs.utils

import android.content.Context
import android.content.pm.PackageManager
import io.vallelin.locs.BuildConfig
import io.vallelin.locs.work.settings.WorkSettings
import io.vallelin.locs.work.workers.EventEnforcer
import io.vallelin.utils.android.persistence.toUtilsSharedPrefs
import io.vallelin.utils.core.persistence.SharedPreferences

fun isBuildConfigDebug(): Boolean = BuildConfig.DEBUG

fun isNotBuildConfigDebug(): Boolean = !isBuildConfigDebug()

fun isReleaseBuildConfig(): Boolean = BuildConfig.BUILD_TYPE == "release"

/**
 * Rethrows in debug builds only; release builds go on after the caller has logged it.
 */
fun throwIfDebug(exception: Throwable) {
    if (isBuildConfigDebug()) throw exception
}

fun metaDataKeyDoesNotExist(context: Context, key: String): Boolean = runCatching {
    context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        .metaData?.containsKey(key) != true
}.getOrDefault(true)

fun Context.provideWorkSettings(): WorkSettings = MainConfigUtil.provideWorkSettings(this)

/**
 * The preferences where the one-time and periodic work keep the times of their runs.
 */
fun Context.provideEnqueueOneTimeSharedPrefs(): SharedPreferences =
    getSharedPreferences(WORKER_SHARED_PREFS, Context.MODE_PRIVATE).toUtilsSharedPrefs()

fun provideInitFrequencyEnforcer(context: Context): EventEnforcer =
    InitializationUtils.provideInitFrequencyEnforcer(context)

internal const val WORKER_SHARED_PREFS = "vallelin.work"
