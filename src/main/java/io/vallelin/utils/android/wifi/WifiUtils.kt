package io.vallelin.utils.android.wifi

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.ACCESS_WIFI_STATE
import android.content.Context
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager

import androidx.annotation.RequiresPermission

import io.vallelin.utils.android.is17AndAbove
import io.vallelin.utils.android.is26AndAbove
import io.vallelin.utils.android.time.convertTimestampMicroSinceBootToUnixMillis

/**
 * Safely get [ScanResult.BSSID], defaults to [defaultValue].
 */
fun ScanResult.BSSIDOrDefault(defaultValue: String): String = BSSIDOrNull() ?: defaultValue

/**
 * Returns [ScanResult.BSSID], or null if it is not set.
 */
fun ScanResult.BSSIDOrNull(): String? {
    // Declaring String? makes Kotlin check this platform field for null instead of trusting it,
    // which lets BSSIDOrDefault fall back.
    return BSSID
}

/**
 * Safely get [ScanResult.SSID], defaults to [defaultValue].
 */
fun ScanResult.SSIDOrDefault(defaultValue: String): String = SSIDOrNull() ?: defaultValue

/**
 * Returns [ScanResult.SSID], or null if it is not set.
 */
fun ScanResult.SSIDOrNull(): String? {
    return SSID
}

/**
 * Safely get [ScanResult.capabilities], defaults to [defaultValue].
 */
fun ScanResult.capabilitiesOrDefault(defaultValue: String): String = capabilitiesOrNull() ?: defaultValue

/**
 * Returns [ScanResult.capabilities], or null if it is not set.
 */
fun ScanResult.capabilitiesOrNull(): String? {
    return capabilities
}

/**
 * Returns [ScanResult.centerFreq0] for v26 and above, otherwise
 * [defaultValue].
 */
fun ScanResult.centerFreq0OrDefault(defaultValue: Int): Int {
    return centerFreq0OrNull() ?: defaultValue
}

/**
 * Returns [ScanResult.centerFreq0] for v26 and above, otherwise
 * null.
 */
fun ScanResult.centerFreq0OrNull(): Int? {
    // The field is read only behind this check. It does not exist on older platforms, so null is
    // returned there.
    return if (is26AndAbove()) {
        centerFreq0
    } else {
        null
    }
}

/**
 * Returns [ScanResult.centerFreq1] for v26 and above, otherwise
 * [defaultValue].
 */
fun ScanResult.centerFreq1OrDefault(defaultValue: Int): Int {
    return centerFreq1OrNull() ?: defaultValue
}

/**
 * Returns [ScanResult.centerFreq1] for v26 and above, otherwise
 * null.
 */
fun ScanResult.centerFreq1OrNull(): Int? {
    return if (is26AndAbove()) {
        centerFreq1
    } else {
        null
    }
}

/**
 * Returns [ScanResult.channelWidth] for v26 and above, otherwise
 * [defaultValue].
 */
fun ScanResult.channelWidthOrDefault(defaultValue: Int): Int {
    return channelWidthOrNull() ?: defaultValue
}

/**
 * Returns [ScanResult.channelWidth] for v26 and above, otherwise
 * null.
 */
fun ScanResult.channelWidthOrNull(): Int? {
    return if (is26AndAbove()) {
        channelWidth
    } else {
        null
    }
}

/**
 * Determines whether [ScanResult.BSSID] is the same as the currently
 * connected [WifiInfo.getBSSID].
 *
 * @param [wifiManager] can't be null.
 * @return true if currently connected, false otherwise.
 */
@RequiresPermission(ACCESS_WIFI_STATE)
infix fun ScanResult.isConnected(wifiManager: WifiManager): Boolean {
    // Plain == on nullable strings: if neither the current connection nor this result has a BSSID,
    // this still returns true.
    return wifiManager.connectionInfo.bssid == BSSID
}

/**
 * Checks whether the BSSID of any configured network of this
 * [WifiManager] is the same as [ScanResult.BSSID].
 *
 * @param wifiManager [WifiManager]
 * @return true if a configured network's BSSID equals
 * [ScanResult.BSSID], false otherwise.
 */
@RequiresPermission(allOf = [ACCESS_WIFI_STATE, ACCESS_FINE_LOCATION])
infix fun ScanResult.isDisconnected(wifiManager: WifiManager): Boolean {
    return wifiManager.configuredNetworks.map { it.BSSID }.contains(BSSID)
}

/**
 * Returns [ScanResult.operatorFriendlyName] for v26 and above, otherwise
 * [defaultValue].
 */
fun ScanResult.operatorFriendlyNameOrDefault(defaultValue: CharSequence): CharSequence {
    return operatorFriendlyNameOrNull() ?: defaultValue
}

/**
 * Returns [ScanResult.operatorFriendlyName] for v26 and above, otherwise
 * null.
 */
fun ScanResult.operatorFriendlyNameOrNull(): CharSequence? {
    return if (is26AndAbove()) {
        operatorFriendlyName
    } else {
        null
    }
}

/**
 * Provide [WifiManager] instance, based off application context.
 */
fun provideWifiManager(context: Context): WifiManager? {
    // The application context is used so the manager is tied to the application rather than to the
    // caller's component. A missing service gives null; a service of another type would throw
    // ClassCastException.
    return context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?
}

/**
 * Retrieve and convert [ScanResult.timestamp], which is in microseconds
 * since boot to Unix milliseconds, otherwise [defaultValue].
 */
fun ScanResult.timestampInMillisOrDefault(defaultValue: Long): Long {
    return timestampInMillisOrNull() ?: defaultValue
}

/**
 * Retrieve and convert [ScanResult.timestamp], which is in microseconds
 * since boot to Unix milliseconds, otherwise null.
 */
fun ScanResult.timestampInMillisOrNull(): Long? {
    // The timestamp is read only from API 17 up; below that null is returned.
    return if (is17AndAbove()) {
        // Converts microseconds since boot to Unix milliseconds; a timestamp of 5,000,000 µs marks
        // a scan 5,000 ms after boot.
        convertTimestampMicroSinceBootToUnixMillis(timestamp)
    } else {
        null
    }
}

/**
 * Retrieve [ScanResult.timestamp], will be in microseconds since boot,
 * otherwise [defaultValue].
 */
fun ScanResult.timestampMicroSecondsSinceBootOrDefault(defaultValue: Long): Long {
    return timestampMicroSecondsSinceBootOrNull() ?: defaultValue
}

/**
 * Retrieve [ScanResult.timestamp], will be in microseconds since boot,
 * otherwise null.
 */
fun ScanResult.timestampMicroSecondsSinceBootOrNull(): Long? {
    return if (is17AndAbove()) {
        timestamp
    } else {
        null
    }
}

/**
 * Returns [ScanResult.venueName] for v26 and above, otherwise
 * [defaultValue].
 */
fun ScanResult.venueNameOrDefault(defaultValue: CharSequence): CharSequence {
    return venueNameOrNull() ?: defaultValue
}

/**
 * Returns [ScanResult.venueName] for v26 and above, otherwise
 * null.
 */
fun ScanResult.venueNameOrNull(): CharSequence? {
    return if (is26AndAbove()) {
        venueName
    } else {
        null
    }
}
