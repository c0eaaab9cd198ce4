/*
 * Contract for one Wi-Fi scan result; every field is nullable, so an implementation may leave any
 * value absent.
 */
package io.vallelin.utils.core.wifi

interface WifiScanResultContract {
    val bssid: String?
    val capabilities: String?
    val centerFreq0: Int?
    val centerFreq1: Int?
    val channelWidth: Int?
    val frequency: Int?
    val level: Int?
    val operatorFriendlyName: CharSequence?
    val ssid: String?
    val timestampMicroSecondsSinceBoot: Long?
    val timestampMillis: Long?
    val venueName: CharSequence?
}
