/*
 * A serializable scan record that wraps one Android ScanResult. rssi defaults to the result's
 * level, or -90 when the result is null. state defaults to null and time defaults to 0.
 */
package io.vallelin.wireless.wifi

import android.net.wifi.ScanResult
import com.google.gson.annotations.SerializedName
import io.vallelin.wireless.models.AbstractScanData
import io.vallelin.wireless.status.WirelessState

class WifiScanData(
        @SerializedName("scan_result") val scanResult: ScanResult?,
        @SerializedName("rssi") override val rssi: Int = scanResult?.level ?: -90,
        @SerializedName("state") override val state: WirelessState? = null,
        @SerializedName("time") override var time: Long = 0L
): AbstractScanData(rssi = rssi, state = state, time = time)
