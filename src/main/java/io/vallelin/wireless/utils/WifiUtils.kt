/*
 * Wi-Fi helpers: one fetches a WifiManager through the application context, and the other converts
 * a scan result's since-boot timestamp to Unix milliseconds.
 */
package io.vallelin.wireless.utils

import android.content.Context
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.os.SystemClock
import androidx.annotation.RequiresApi
import java.util.concurrent.TimeUnit

object WifiUtils {

    @JvmStatic
    @RequiresApi(17)
    fun convertTimestampNanoToUnixTimeInMillis(scanResult: ScanResult): Long {
        val currentTimeMillis = System.currentTimeMillis()
        val elapsedRealTimeMillis = SystemClock.elapsedRealtime()
        // Boot time in wall-clock ms (now minus elapsed) plus the scan's offset since boot. For
        // example, now 1000000, elapsed 400000 and timestamp 300000000 µs (300000 ms) give 900000.
        return currentTimeMillis - elapsedRealTimeMillis + TimeUnit.MICROSECONDS.toMillis(scanResult.timestamp)

    }

    @JvmStatic
    fun provideWifiManager(context: Context): WifiManager? {
        return context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?

    }
}
