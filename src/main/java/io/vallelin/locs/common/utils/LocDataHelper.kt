/*
 * Reads device state for location data: battery percentage, active network type, Wi-Fi BSSID and
 * SSID, and the IPv6 address cached by Ipv6Utils. Each reader that takes a context catches
 * failures and returns a fallback instead of throwing. The fallbacks are -1, "cell" or a
 * placeholder string, so those callers always get a value.
 */
package io.vallelin.locs.common.utils

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.BatteryManager

import androidx.annotation.RequiresPermission
import androidx.annotation.VisibleForTesting

import io.vallelin.utils.logging.getXLog

import java.util.Locale

import org.jetbrains.annotations.Nullable

object LocDataHelper: LocDataHelperContract {

    /**
     * @return Battery level as a rounded percentage, or -1 if it is unavailable.
     *
     */
    override fun getBatteryLevel(context: Context): Int =
        try {
            val intentFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
            // Passing a null receiver registers nothing and only returns the last sticky battery
            // intent. If there is none, the method returns -1.
            val intent: Intent? = context.applicationContext.registerReceiver(null, intentFilter)

            intent?.let {
                val level: Int = it.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
                val scale: Int = it.getIntExtra(BatteryManager.EXTRA_SCALE, -1)

                // Turns the raw level into a percentage. For example, level 45 with scale 50 gives
                // 90.0, which is rounded to 90.
                val percentage: Float = (level.toFloat() / scale.toFloat()) * 100.0F
                getXLog().d("percentage = $percentage")

                Math.round(percentage)
            } ?: -1

        } catch (thr: Throwable) {
            getXLog().e(thr)
            -1
        }

    /**
     * @return [String], the corresponding IPV6 address if it exists.
     *
     * @see [Ipv6Utils.ipv6Address]
     */
    @Nullable
    override fun getIpv6(): String? = Ipv6Utils.ipv6Address()

    /**
     * @return [String], the current type of network (e.g. 'cell' or 'wifi')
     *
     */
    @RequiresPermission(android.Manifest.permission.ACCESS_NETWORK_STATE)
    override fun getNetwork(context: Context): String {

        // Stays "cell" when no manager or network info is found, or when the lookup throws,
        // because tryCatchThrowable only logs the failure.
        var currentNetworkType = "cell" // Initialize default

        tryCatchThrowable {

            val listOfConnectivityManager = listOf(Context.CONNECTIVITY_SERVICE)
                .map { context.applicationContext.getSystemService(it) as ConnectivityManager? }

            var networkInfo: NetworkInfo? = null
            // If no network is connected, the last manager's active info is still used below,
            // connected or not.
            for (connectivityManager in listOfConnectivityManager) {
                networkInfo = connectivityManager?.activeNetworkInfo

                if (networkInfo != null && networkInfo.isConnected)
                    break
            }

            networkInfo?.let {
                getXLog().d(
                    """
                    ${it.typeName},
                    ${it.subtype},
                    ${it.isConnected},
                    ${it.isAvailable},
                    ${it.isConnectedOrConnecting},
                    ${it.isFailover},
                    ${it.isRoaming}
                    """.trimIndent()
                )
                // Lowercases the platform type name, so WIFI becomes wifi and MOBILE becomes
                // mobile.
                currentNetworkType = it.typeName.lowercase(Locale.US)
            }

        }

        return currentNetworkType

    }

    @RequiresPermission(android.Manifest.permission.ACCESS_WIFI_STATE)
    override fun getWifiBSSID(context: Context): String {
        var bssid: String? = null
        tryCatchThrowable {
            val wifiManager = context.applicationContext
                .getSystemService(Context.WIFI_SERVICE) as WifiManager?
            wifiManager?.let {
                bssid = it.connectionInfo.bssid
            }
        }
        // Returns the placeholder when the Wi-Fi service is missing, the BSSID is null, or reading
        // it throws.
        return bssid ?: DEFAULT_BSSID
    }

    @RequiresPermission(android.Manifest.permission.ACCESS_WIFI_STATE)
    override fun getWifiSSID(context: Context): String {
        var ssid: String? = null
        tryCatchThrowable {
            val wifiManager: WifiManager? = context.applicationContext
                .getSystemService(Context.WIFI_SERVICE) as WifiManager?
            wifiManager?.let {
                ssid = it.connectionInfo.ssid
            }
        }
        // Returns the SSID placeholder in the same cases.
        return ssid ?: DEFAULT_SSID
    }

    @VisibleForTesting
    private const val DEFAULT_BSSID: String = "<unknown bssid>"

    @VisibleForTesting
    private const val DEFAULT_SSID: String = "<unknown ssid>"


}
