@file:JvmName("PermissionHelper")

package io.vallelin.locs.xdk.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.support.v4.content.ContextCompat

/**
 * Either grant is enough. Fine is only checked when coarse is not granted.
 */
fun hasLocationPermission(context: Context): Boolean {

    return permissionGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION)
            || permissionGranted(context, Manifest.permission.ACCESS_FINE_LOCATION)
}

fun permissionGranted(context: Context, permission: String)
        = ContextCompat.checkSelfPermission(context, permission) ==
        PackageManager.PERMISSION_GRANTED
