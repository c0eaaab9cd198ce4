/*
 * Compares an API level against fixed thresholds; each check defaults to the running device's
 * level but accepts any value, so tests can pass one in.
 */
@file:JvmName("AndroidApiUtils")

package io.vallelin.common.utils

import android.os.Build

internal fun is17AndAbove(currentSdkInt: Int = Build.VERSION.SDK_INT) =
        currentSdkInt >= 17

internal fun is18AndAbove(currentSdkInt: Int = Build.VERSION.SDK_INT) =
        currentSdkInt >= 18

/**
 * Half-open range: 18, 19 and 20 pass, 21 does not.
 */
internal fun is18AndBelow21(currentSdkInt: Int = Build.VERSION.SDK_INT) =
        currentSdkInt >= 18 && currentSdkInt < 21

/**
 * Same test as isLollipopAndAbove, level >= 21.
 */
internal fun is21AndAbove(currentSdkInt: Int = Build.VERSION.SDK_INT) =
        isLollipopAndAbove(currentSdkInt)

internal fun isBelow21(currentSdkInt: Int = Build.VERSION.SDK_INT) =
        currentSdkInt < 21

internal fun isBelowOreo(currentSdkInt: Int = Build.VERSION.SDK_INT) =
        currentSdkInt < Build.VERSION_CODES.O

internal fun isLollipopAndAbove(currentSdkInt: Int = Build.VERSION.SDK_INT) =
        currentSdkInt >= 21

internal fun isOreoAndAbove(currentSdkInt: Int = Build.VERSION.SDK_INT) =
        currentSdkInt >= Build.VERSION_CODES.O
