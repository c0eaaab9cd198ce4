/*
 * Context extensions that check runtime permissions through ContextCompat, all built on
 * permissionGranted. The negated variants are simply its inverses.
 */
@file:JvmName("PermissionUtils")

package io.vallelin.common.utils

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/**
 * Stops at the first missing permission, so an empty list returns true.
 */
fun Context.allOfGranted(vararg permissions: String): Boolean {
    for (permission in permissions) {
        if (permissionNotGranted(permission)) {
            return false
        }
    }
    return true
}

/**
 * Stops at the first granted permission, so an empty list returns false.
 */
fun Context.anyOfGranted(vararg permissions: String): Boolean {
    for (permission in permissions) {
        if (permissionGranted(permission)) {
            return true
        }
    }
    return false
}

/**
 * Either fine or coarse location suffices, and the non-short-circuit or always checks both.
 */
fun Context.locationPermissionGranted(): Boolean =
        (permissionGranted("android.permission.ACCESS_FINE_LOCATION") or
                permissionGranted("android.permission.ACCESS_COARSE_LOCATION"))

fun Context.locationPermissionNotGranted(): Boolean =
        !locationPermissionGranted()

fun Context.permissionDenied(permission: String): Boolean =
        !permissionGranted(permission)

fun Context.permissionGranted(permission: String): Boolean =
        ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

fun Context.permissionNotGranted(permission: String): Boolean =
        !permissionGranted(permission)
