/*
 * Pairs a found Bluetooth device with its RSSI, defaulting to -90.
 */
package io.vallelin.bluetoothscanning.classic

import android.bluetooth.BluetoothDevice

open class BtClassicScanData(val device: BluetoothDevice?, val rssi: Int = -90)
