/*
 * Works out the SDK version string at runtime by reading VERSION_NAME from whichever BuildConfig
 * class is present, and stores the plain SDK version in shared preferences. versionSubType probes
 * each package in subTypeToClassPath. getSdkVersionNameWithReflection maps that subtype to a
 * package, reads the field reflectively and appends the subtype. The save and get functions share
 * one preferences key.
 */
@file:JvmName("XVersionHelper")

package io.vallelin.locs.common.utils

import android.annotation.SuppressLint
import android.content.Context
import io.vallelin.locs.common.storage.SharedPrefsHelper
import io.vallelin.utils.logging.XLog

const val sdkVersionCommon = "2.5.4-common"
const val VERSION_NAME_STRING = "VERSION_NAME"

const val bcn = "bcn"
const val bsc = "bsc"
const val pl = "pl"
const val ps = "ps"

val subTypeToClassPath = mapOf(
        bsc to "io.vallelin.locs",
        bcn to "io.vallelin.xbcn",
        pl to "io.vallelin.pl")

/**
 * Returns SDK version plus an extra value representing either bsc, bcn or pl.
 * * E.g., `2.5.4-common-bsc`
 */
val fullSdkVersion: String
    get() = getSdkVersionNameWithReflection()

val sdkVersion: String
    get() = VersionHelper.sdkVersion()

fun getSdkVersionNameWithReflection(
        defaultClassPath: String? = null,
        withSubType: Boolean = true,
        subType: String = versionSubType): String {
    var defaultClassPathVal = defaultClassPath
    if (defaultClassPathVal == null) {
        val subTypeToClassPathPathVal = subTypeToClassPath.get(subType)

        // Any subtype without a mapping, including the empty one returned when no BuildConfig is
        // found, falls back to "io.vallelin.locs".
        defaultClassPathVal = if (subTypeToClassPathPathVal == null) {
            "io.vallelin.locs"
        } else {
            subTypeToClassPathPathVal
        }
    }

    // Any failure, such as a missing class or field, is logged and replaced by sdkVersionCommon,
    // so a bsc build without the field yields 2.5.4-common-bsc.
    val versionName: String = try {
        ReflectionHelper.provideDeclaredFieldValueWithClassPath(defaultClassPathVal, VERSION_NAME_STRING)
    } catch (e: Throwable) {
        XLog.i(e.localizedMessage)
        sdkVersionCommon
    }

    return if (withSubType)
        "$versionName-$subType"
    else
        versionName
}

fun buildConfigPath(packagePath: String?): String = "$packagePath.BuildConfig"

/**
 * The last subtype whose BuildConfig class is found on the classpath, or an empty string.
 */
val versionSubType: String
    get() = run {
        var subType = ""
        // mapOf keeps insertion order, so when several BuildConfig classes exist the later entry
        // wins; for example, finding both bsc and pl gives pl.
        for ((subTypeKey, subTypeValue) in subTypeToClassPath) {
            when (ReflectionHelper.doesBuildConfigExist(subTypeValue)) {
                true -> subType = subTypeKey
            }
        }
        subType
    }

@SuppressLint("ApplySharedPref")
fun saveSDKVersionToSharedPrefs(context: Context, useCommit: Boolean = false) {
    SharedPrefsHelper.sdkVersionPrefs(context)
            .edit()
            .putString("sdkVersionSharedPrefsKey", sdkVersion)
            .let { sharedPrefsEditor ->
                when (useCommit) {
                    // commit() writes before returning, which the lint suppression above permits,
                    // while apply() only queues the write; the Boolean from commit() is dropped.
                    true -> sharedPrefsEditor.commit()
                    else -> sharedPrefsEditor.apply()
                }
            }
}

/**
 * A missing key yields sdkVersionCommon, and the empty-string fallback only covers a stored null.
 */
fun getSDKVersionFromSharedPrefs(context: Context): String =
        SharedPrefsHelper.sdkVersionPrefs(context).getString("sdkVersionSharedPrefsKey", sdkVersionCommon) ?: ""
