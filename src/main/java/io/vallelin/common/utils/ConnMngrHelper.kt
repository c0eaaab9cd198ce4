/*
 * Answers two connectivity questions for Android callers: whether the active network is roaming,
 * and whether a usable WiFi network exists. The WiFi check first finds a WiFi NetworkInfo, either
 * by scanning every network or by asking for the WiFi type directly. It then passes that
 * NetworkInfo to isWifiNetworkValid, which requires it to be available, connected and not roaming.
 * The negated and combined helpers only invert or join these checks. No state is kept, so each
 * call queries the ConnectivityManager again.
 */
package io.vallelin.common.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.support.annotation.RequiresPermission

object ConnMngrHelper {

    @RequiresPermission(android.Manifest.permission.ACCESS_NETWORK_STATE)
    fun isConnectedNetworkNotRoaming(context: Context) = !ConnMngrHelper.isConnectedNetworkRoaming(context)

    @RequiresPermission(android.Manifest.permission.ACCESS_NETWORK_STATE)
    fun isConnectedNetworkRoaming(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val activeNetworkInfo = connectivityManager?.activeNetworkInfo
        // A missing ConnectivityManager or no active network counts as roaming, so
        // isConnectedNetworkNotRoaming then returns false.
        return activeNetworkInfo?.isRoaming ?: return true
    }

    @RequiresPermission(android.Manifest.permission.ACCESS_NETWORK_STATE)
    fun isConnectedThroughWifi(context: Context): Boolean {

        val connectivityManager = context.applicationContext
                ?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return false

        var wifiNetworkInfo: NetworkInfo? = null

        if (isLollipopAndAbove()) {
            val allNetworks = connectivityManager.allNetworks

            var networkInfo: NetworkInfo?

            for (network in allNetworks) {
                if (network != null) {
                    networkInfo = connectivityManager.getNetworkInfo(network)
                    // When several WiFi networks are listed, the last one in allNetworks wins,
                    // because each match overwrites the earlier one.
                    if (networkInfo?.type == ConnectivityManager.TYPE_WIFI) {
                        wifiNetworkInfo = networkInfo
                    }
                }
            }

        } else {
            wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        }

        return isWifiNetworkValid(wifiNetworkInfo)
    }

    @RequiresPermission(android.Manifest.permission.ACCESS_NETWORK_STATE)
    fun isConnectedToWiFiAndNotRoaming(context: Context) =
            ConnMngrHelper.isConnectedThroughWifi(context) and ConnMngrHelper.isConnectedNetworkNotRoaming(context)

    @RequiresPermission(android.Manifest.permission.ACCESS_NETWORK_STATE)
    fun isNotConnectedThroughWifi(context: Context) = !this.isConnectedThroughWifi(context)

    @RequiresPermission(android.Manifest.permission.ACCESS_NETWORK_STATE)
    fun isWifiNetworkValid(networkInfo: NetworkInfo?) =
            networkInfo?.isAvailable == true &&
                    networkInfo.isConnected && !networkInfo.isRoaming

}
