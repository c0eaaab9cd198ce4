/*
 * Turns a Wi-Fi scan result into WifiScanData with its signal level and a state worked out against
 * the WifiManager, and adds a timestamp only when isAtLeastJellyBeanMr1() holds. The state checks
 * read connection info and configured networks, which is why they need ACCESS_WIFI_STATE.
 */
package io.vallelin.wireless.utils

import android.Manifest.permission.ACCESS_WIFI_STATE
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import androidx.annotation.RequiresPermission
import io.vallelin.utils.android.isAtLeastJellyBeanMr1
import io.vallelin.wireless.status.WirelessState
import io.vallelin.wireless.wifi.WifiScanData

fun ScanResult.convert(wifiManager: WifiManager): WifiScanData {
    val wifiScanData = WifiScanData(this, level, getState(wifiManager))

    return if(isAtLeastJellyBeanMr1()) {
        wifiScanData.apply {
            time = WifiUtils.convertTimestampNanoToUnixTimeInMillis(this@convert)
        }

    } else wifiScanData
}

/**
 * Order matters: a network that is both current and saved reports CONNECTED, because the BSSID
 * match on connectionInfo is tried first; anything that matches neither check is DISCOVERED.
 */
@RequiresPermission(ACCESS_WIFI_STATE)
fun ScanResult.getState(wifiManager: WifiManager): WirelessState? =
    if(this.isConnected(wifiManager)) {
        WirelessState.CONNECTED

    } else if(this.isDisconnected(wifiManager)) {
        WirelessState.DISCONNECTED

    } else WirelessState.DISCOVERED

@RequiresPermission(ACCESS_WIFI_STATE)
fun ScanResult.isConnected(wifiManager: WifiManager)
        = wifiManager.connectionInfo.bssid == this.BSSID

@RequiresPermission(ACCESS_WIFI_STATE)
fun ScanResult.isDisconnected(wifiManager: WifiManager) =
        wifiManager.configuredNetworks.map { wifiConfiguration ->
            wifiConfiguration.BSSID
        }.contains(this.BSSID)
