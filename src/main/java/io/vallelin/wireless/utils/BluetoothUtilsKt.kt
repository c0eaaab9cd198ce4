/*
 * Pulls Bluetooth details out of broadcast Intents and classifies devices by transport type.
 * extractBluetoothScanData combines the device, RSSI and class extractors into one
 * BluetoothScanData stamped with the current wall-clock time, and it returns null whenever the
 * Intent carries no device.
 */
package io.vallelin.wireless.utils

import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.os.Parcelable
import androidx.annotation.RequiresApi
import io.vallelin.wireless.bt.BluetoothScanData
import io.vallelin.wireless.status.WirelessState

fun Intent.extractBluetoothClass(): BluetoothClass? {
    return if(hasExtra(BluetoothDevice.EXTRA_CLASS)) {
        getParcelableExtra<Parcelable>(BluetoothDevice.EXTRA_CLASS) as BluetoothClass?

    } else null

}

fun Intent.extractBluetoothDevice()
        : BluetoothDevice? = getParcelableExtra<Parcelable>(BluetoothDevice.EXTRA_DEVICE) as? BluetoothDevice

/**
 * A missing extra gives null. The -90 here is only the getShortExtra fallback, and
 * extractBluetoothScanData substitutes the same -90 when this returns null.
 */
fun Intent.extractBluetoothRssi(): Short? {
    return if (hasExtra(BluetoothDevice.EXTRA_RSSI)) getShortExtra(
        BluetoothDevice.EXTRA_RSSI,
        (-90).toShort()
    )
    else null
}

@JvmOverloads
fun Intent.extractBluetoothScanData(state: WirelessState, connectedProfiles: List<Int>? = null)
        : BluetoothScanData? {
    val bluetoothDevice = extractBluetoothDevice()
    return if(bluetoothDevice != null) {
        val bluetoothDeviceRssi = extractBluetoothRssi() ?: (-90).toShort()
        // The class reported by the device itself wins, and the Intent's EXTRA_CLASS is only the
        // fallback, so the result may still be null.
        val bluetoothClass = bluetoothDevice.bluetoothClass ?:
            extractBluetoothClass()
        BluetoothScanData(
            bluetoothDevice,
            connectedProfiles,
            bluetoothClass,
            bluetoothDeviceRssi,
            state,
            System.currentTimeMillis()
        )

    } else null
}

/**
 * Returns null when the extra is absent, so callers can tell a missing extra apart from a real
 * BOND_NONE.
 */
fun Intent.extractBondState(): Int? {
    return if(hasExtra(BluetoothDevice.EXTRA_BOND_STATE)){
        getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE)

    } else null
}

/**
 * DEVICE_TYPE_DUAL counts as both BLE and classic, so isBle and isBtClassic can both be true for
 * one device.
 */
@RequiresApi(18)
fun BluetoothDevice.isBle() =
    type == BluetoothDevice.DEVICE_TYPE_LE || type == BluetoothDevice.DEVICE_TYPE_DUAL

@RequiresApi(18)
fun BluetoothDevice.isBtClassic() =
        type == BluetoothDevice.DEVICE_TYPE_CLASSIC || type == BluetoothDevice.DEVICE_TYPE_DUAL
