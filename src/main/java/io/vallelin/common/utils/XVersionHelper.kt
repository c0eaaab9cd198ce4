/*
 * Works out the SDK version string from a VERSION_NAME value looked up under a subtype's class
 * path, and stores or reads a version in SharedPreferences. getVersionSubType probes each package
 * in subTypeToClassPath and returns the key of the last one whose BuildConfig check passes,
 * defaulting to bsc. getSdkVersionNameWithReflection uses that subtype to pick the class path. It
 * falls back to sdkVersionCommon when the lookup throws, and by default appends the subtype.
 */
@file:JvmName("XVersionHelper")

package io.vallelin.common.utils

import android.annotation.SuppressLint
import android.content.Context
import io.vallelin.common.storage.sdkVersionPrefs
import io.vallelin.utils.logging.XLog

const val VERSION_NAME_STRING = "VERSION_NAME"
const val sdkVersionCommon = "0.6.5-common"

const val bcn: String = "bcn"
const val bsc: String = "bsc"
const val pl: String = "pl"
const val ps: String = "ps"

val subTypeToClassPath = mapOf(
        bsc to "io.vallelin.locs",
        bcn to "io.vallelin.xbcn",
        pl to "io.vallelin.pl"
)

fun buildConfigPath(packagePath: String?): String = packagePath + ".BuildConfig"

fun getFullSdkVersion(): String = getSdkVersionNameWithReflection()

fun getSDKVersionFromSharedPrefs(context: Context): String =
        sdkVersionPrefs(context).getString("sdkVersionSharedPrefsKey", sdkVersionCommon) ?: ""

fun getSdkVersion(): String = VersionHelper.sdkVersion()

fun getSdkVersionNameWithReflection(
        defaultClassPath: String? = null,
        withSubType: Boolean = true,
        subType: String = getVersionSubType()
): String {
    // An explicit path wins, then the subtype's package, then "io.vallelin.locs".
    val classPath = defaultClassPath
            ?: subTypeToClassPath[subType] ?: "io.vallelin.locs"

    return try {
        classPath.provideDeclaredFieldValueWithClassPath(VERSION_NAME_STRING)
    } catch (throwable: Throwable) {
        XLog.TREE_OF_SOULS.i(throwable.localizedMessage)
        sdkVersionCommon
    }.let {
        // Example: with no explicit path, subtype pl and a failed lookup, the result is
        // "0.6.5-common-pl".
        return if (withSubType) "$it-$subType" else it
    }
}

fun getVersionSubType(): String {
    var result = bsc

    // mapOf keeps insertion order, so a later match overrides an earlier one: if both bsc and pl
    // pass, pl wins.
    subTypeToClassPath.forEach {
        if (doesBuildConfigExist(it.value)) {
            result = it.key
        }
    }

    return result
}

@SuppressLint("ApplySharedPref")
fun saveSDKVersionToSharedPrefs(context: Context, useCommit: Boolean = false) {
    val editor = sdkVersionPrefs(context)
            .edit()
            .putString("sdkVersionSharedPrefsKey", VersionHelper.sdkVersion())

    // commit writes synchronously and reports success, while apply writes in the background.
    if (useCommit) {
        editor.commit()
    } else {
        editor.apply()
    }
}
