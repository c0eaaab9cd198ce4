/*
 * Holds one Wi-Fi scan result as nullable fields behind WifiScanResultContract, built directly or
 * from an Android ScanResult. The secondary constructor copies each ScanResult field and leaves a
 * field null when the running SDK level lacks it.
 */
package io.vallelin.utils.android.wifi

import android.net.wifi.ScanResult
import android.os.Build

import io.vallelin.utils.android.time.convertTimestampMicroSinceBootToUnixMillis
import io.vallelin.utils.core.wifi.WifiScanResultContract

/**
 * Every property is nullable so that fields missing on older SDK levels can be null; data class
 * equality and copy cover all twelve.
 */
data class WifiScanResult(override val ssid: String?,
                          override val bssid: String?,
                          override val capabilities: String?,
                          override val channelWidth: Int?,
                          override val centerFreq0: Int?,
                          override val centerFreq1: Int?,
                          override val timestampMicroSecondsSinceBoot: Long?,
                          override val timestampMillis: Long?,
                          override val frequency: Int?,
                          override val level: Int?,
                          override val operatorFriendlyName: CharSequence?,
                          override val venueName: CharSequence?)
    : WifiScanResultContract {

    /**
     * SDK 26 and up fills the channel width, both center frequencies, the operator name and the
     * venue name. SDK 17 and up fills both timestamps, with timestampMillis converted from the
     * microseconds-since-boot value. On SDK 16 those eight fields stay null.
     */
    constructor(scanResult: ScanResult) : this(
            ssid = scanResult.SSID,
            bssid = scanResult.BSSID,
            capabilities = scanResult.capabilities,
            channelWidth = if (Build.VERSION.SDK_INT >= 26) scanResult.channelWidth else null,
            centerFreq0 = if (Build.VERSION.SDK_INT >= 26) scanResult.centerFreq0 else null,
            centerFreq1 = if (Build.VERSION.SDK_INT >= 26) scanResult.centerFreq1 else null,
            timestampMicroSecondsSinceBoot = if (Build.VERSION.SDK_INT >= 17) scanResult.timestamp else null,
            timestampMillis = if (Build.VERSION.SDK_INT >= 17) convertTimestampMicroSinceBootToUnixMillis(scanResult.timestamp) else null,
            frequency = scanResult.frequency,
            level = scanResult.level,
            operatorFriendlyName = if (Build.VERSION.SDK_INT >= 26) scanResult.operatorFriendlyName else null,
            venueName = if (Build.VERSION.SDK_INT >= 26) scanResult.venueName else null
    )

}
