package io.vallelin.wireless.bt

import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothDevice
import io.vallelin.wireless.status.WirelessState

/**
 * A Bluetooth device read from a broadcast, with its connected profiles and class when known.
 */
data class BluetoothScanData(
        val device: BluetoothDevice,
        val profiles: List<Int>?,
        val btClass: BluetoothClass?,
        val rssi: Short,
        val state: WirelessState,
        val time: Long
)
