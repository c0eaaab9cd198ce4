/*
 * Holds one scan result: the device, its signal strength (default -90), and the scan record as raw
 * bytes or as JSON.
 */
package io.vallelin.bluetoothscanning.ble

import android.bluetooth.BluetoothDevice
import com.google.gson.JsonObject

data class BleScanData(
    val device: BluetoothDevice?,
    val rssi: Int = -90,
    val scanRecordByteArray: ByteArray?,
    val scanRecordJsonObject: JsonObject?
)
