package io.vallelin.locs.common.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.annotation.RequiresPermission
import io.vallelin.locs.common.utils.AndroidApiUtils.isLollipopAndAbove
import io.vallelin.utils.logging.getXLog

/**
 * Helper class for [ConnectivityManager].
 */
object ConnMngrHelper {

    /**
     * True only when an active network exists and reports no roaming. A missing
     * ConnectivityManager or no active network counts as roaming, so this returns false.
     */
    @RequiresPermission("android.permission.ACCESS_NETWORK_STATE")
    fun isConnectedNetworkNotRoaming(context: Context): Boolean =
            !isConnectedNetworkRoaming(context)

    /**
     * Boolean indicating whether a device is connected through a given
     * network roaming or not.
     *
     * @param   context     Context of callee.
     * @return  True if roaming or unknown, else false.
     */
    @RequiresPermission("android.permission.ACCESS_NETWORK_STATE")
    fun isConnectedNetworkRoaming(context: Context): Boolean =
            (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?)
                    ?.activeNetworkInfo?.isRoaming ?: true // this can be null (network can be any)


    /**
     * Boolean indicating whether an an active network is metered or not
     *
     * @param   context         [context]
     * @return  True if metered else false.
     */
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
    @RequiresPermission("android.permission.ACCESS_NETWORK_STATE")
    fun isActiveNetworkMetered(context: Context): Boolean =
            provideConnectionManager(context)?.isActiveNetworkMetered ?: false


    /**
     * Boolean indicating whether a device is connected through
     * WiFi or not.
     */
    @RequiresPermission("android.permission.ACCESS_NETWORK_STATE")
    fun isConnectedThroughWifi(context: Context): Boolean {

        val manager = provideConnectionManager(context)
        if (manager != null) {
            var networkInfo: NetworkInfo? = null
            // On Lollipop and above every network is scanned. When several are Wi-Fi, the last one
            // listed is the one checked.
            if (isLollipopAndAbove()) {
                for (network in manager.allNetworks) {
                    when {
                        network != null -> {
                            manager.getNetworkInfo(network).let {
                                if (it?.type == ConnectivityManager.TYPE_WIFI)
                                    networkInfo = it
                            }
                        }
                    }
                }
            } else {
                // Below Lollipop the type-based lookup is used instead.
                networkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
            }
            // Requires Wi-Fi to be available, connected and not roaming. A null info, meaning no
            // Wi-Fi was found, gives false.
            return isWifiNetworkValid(networkInfo)
        }
        // Without a ConnectivityManager the device is treated as not on Wi-Fi.
        return false
    }


    @RequiresPermission("android.permission.ACCESS_NETWORK_STATE")
    fun isNotConnectedThroughWifi(context: Context) = !isConnectedThroughWifi(context)


    /**
     * Return retuned 'isConnectedThroughWifi' and 'isConnectedNetworkNotRoaming'
     * value (only if they are both true)
     */
    @RequiresPermission("android.permission.ACCESS_NETWORK_STATE")
    fun isConnectedToWiFiAndNotRoaming(context: Context) =
            isConnectedThroughWifi(context) and isConnectedNetworkNotRoaming(context)

    /**
     * Return returned 'isConnectedThroughWifi' and 'isConnectedNetworkNotRoaming'
     * value (only if they are both true)
     * @return false if [SecurityException] is caught
     */
    fun isConnectedToWiFiAndNotRoamingSafely(context: Context): Boolean =
            try {
                // Both checks always run because `and` does not short-circuit. A SecurityException
                // from either one, such as a missing ACCESS_NETWORK_STATE permission, is logged
                // and reported as not connected.
                isConnectedToWiFiAndNotRoaming(context)
            } catch (e: SecurityException) {
                getXLog().w(e)
                false
            }


    /**
     * Boolean indicating whether WiFi network is valid.
     */
    @RequiresPermission("android.permission.ACCESS_NETWORK_STATE")
    fun isWifiNetworkValid(networkInfo: NetworkInfo?): Boolean =
            networkInfo != null && networkInfo.isAvailable &&
                    networkInfo.isConnected && !networkInfo.isRoaming

    /**
     * Returns ConnectivityManager object instance.
     */
    fun provideConnectionManager(context: Context): ConnectivityManager? =
            context.applicationContext?.getSystemService(Context.CONNECTIVITY_SERVICE)
                    as ConnectivityManager?
}
