@file:JvmName("ActivityHelperKt")

package io.vallelin.locs.xdk.utils

/**
 * Null counts as false.
 */
fun Boolean?.isFalseOrNull() = this == null || !this

/**
 * Null counts as not true.
 */
fun Boolean?.isTrue() = this != null && this
