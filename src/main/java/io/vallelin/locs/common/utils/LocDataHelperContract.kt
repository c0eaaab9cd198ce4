/*
 * Declares the device-state readers that LocDataHelper implements, so callers can depend on the
 * interface. The permission annotations tell lint which permission each network or Wi-Fi reader
 * needs.
 */
package io.vallelin.locs.common.utils

import android.content.Context

import androidx.annotation.RequiresPermission

import org.jetbrains.annotations.Nullable

interface LocDataHelperContract {

    fun getBatteryLevel(context: Context): Int

    @Nullable
    fun getIpv6(): String?

    @RequiresPermission(android.Manifest.permission.ACCESS_NETWORK_STATE)
    fun getNetwork(context: Context): String

    @RequiresPermission(android.Manifest.permission.ACCESS_WIFI_STATE)
    fun getWifiBSSID(context: Context): String

    @RequiresPermission(android.Manifest.permission.ACCESS_WIFI_STATE)
    fun getWifiSSID(context: Context): String

}
