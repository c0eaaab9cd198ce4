@file:JvmName("AndroidApiHelper")

package io.vallelin.locs.xdk.utils

import android.os.Build

/**
 * The level defaults to the running device's, but callers can pass any value.
 */
fun isApiLevel18AndAbove(currentApi: Int = Build.VERSION.SDK_INT) =
    currentApi >= Build.VERSION_CODES.JELLY_BEAN_MR2

fun isOreoAndAbove(currentApi: Int = Build.VERSION.SDK_INT) =
        currentApi >= Build.VERSION_CODES.O

/**
 * Always the negation of isOreoAndAbove for the same level.
 */
fun isBelowOreo(currentApi: Int = Build.VERSION.SDK_INT) =
        currentApi < Build.VERSION_CODES.O
