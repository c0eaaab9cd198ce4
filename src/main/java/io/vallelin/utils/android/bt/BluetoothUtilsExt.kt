@file:JvmName("BluetoothUtilsKt")

package io.vallelin.utils.android.bt

import android.Manifest.permission.BLUETOOTH
import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.os.ParcelUuid
import android.os.Parcelable

import androidx.annotation.RequiresPermission

import io.vallelin.utils.android.is18AndAbove

/** @return `#address`, or [defaultValue] if it is `null`. */
fun BluetoothDevice.addressOrDefault(defaultValue: String): String = addressOrNull() ?: defaultValue

/** @return `#address`, or `null`. */
fun BluetoothDevice.addressOrNull(): String? =
    address ?: null

@RequiresPermission(BLUETOOTH)
/** @return `#bluetoothClass`, or [defaultValue] if it is `null`. */
fun BluetoothDevice.bluetoothClassOrDefault(defaultValue: BluetoothClass): BluetoothClass = bluetoothClassOrNull() ?: defaultValue

@RequiresPermission(BLUETOOTH)
/** @return `#bluetoothClass`, or `null`. */
fun BluetoothDevice.bluetoothClassOrNull(): BluetoothClass? =
    bluetoothClass ?: null

@RequiresPermission(BLUETOOTH)
/** @return `#deviceClass`, or [defaultValue] if there is no `#bluetoothClass`. */
fun BluetoothDevice.deviceClassOrDefault(defaultValue: Int): Int = deviceClassOrNull() ?: defaultValue

/**
 * null means the device has no BluetoothClass; it is not a class value of its own.
 */
@RequiresPermission(BLUETOOTH)
/** @return `#deviceClass`, or `null` if there is no `#bluetoothClass`. */
fun BluetoothDevice.deviceClassOrNull(): Int? =
    bluetoothClass?.deviceClass

/** @return `BluetoothClass` at `android.bluetooth.device.extra.CLASS` if it exists. */
fun Intent.extractBluetoothClass(): BluetoothClass? =
        if (this.hasExtra(BluetoothDevice.EXTRA_CLASS)) {
            this.getParcelableExtra(BluetoothDevice.EXTRA_CLASS)
        } else {
            null
        }

/** @return `BluetoothDevice` at `android.bluetooth.device.extra.DEVICE` if it exists. */
fun Intent.extractBluetoothDevice(): BluetoothDevice? {
    // An extra that is absent, or that holds some other Parcelable, yields null.
    val extra: Parcelable? = this.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
    return when (extra) {
        is BluetoothDevice -> extra
        else -> null
    }
}

/** @return `RSSI` at `android.bluetooth.device.extra.RSSI` if it exists. */
fun Intent.extractBluetoothRssi(): Short? =
        if (this.hasExtra(BluetoothDevice.EXTRA_RSSI)) {
            // hasExtra has already confirmed the key, so DEFAULT_RSSI (-90) comes back only when
            // the stored value is not a short.
            this.getShortExtra(BluetoothDevice.EXTRA_RSSI, BluetoothUtils.DEFAULT_RSSI.toShort())
        } else {
            null
        }

/** @return `Bond state` at `android.bluetooth.device.extra.BOND_STATE` if it exists. */
fun Intent.extractBondState(): Int? {
    val defaultExtra = BluetoothDevice.BOND_NONE

    return if(this.hasExtra(BluetoothDevice.EXTRA_BOND_STATE)) {
        // hasExtra has already confirmed the key, so BOND_NONE comes back only when the stored
        // value is not an int.
        this.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, defaultExtra)
    } else {
        null
    }
}

@RequiresPermission(BLUETOOTH)
/** @return `#majorDeviceClass`, or [defaultValue] if there is no `#bluetoothClass`. */
fun BluetoothDevice.majorDeviceClassOrDefault(defaultValue: Int): Int = majorDeviceClassOrNull() ?: defaultValue

/**
 * null means the device has no BluetoothClass, as with deviceClassOrNull.
 */
@RequiresPermission(BLUETOOTH)
/** @return `#majorDeviceClass`, or `null` if there is no `#bluetoothClass`. */
fun BluetoothDevice.majorDeviceClassOrNull(): Int? =
    bluetoothClass?.majorDeviceClass

@RequiresPermission(BLUETOOTH)
/** @return `#name`, or [defaultValue] if it is `null`. */
fun BluetoothDevice.nameOrDefault(defaultValue: String): String = nameOrNull() ?: defaultValue

@RequiresPermission(BLUETOOTH)
/** @return `#name`, or `null`. */
fun BluetoothDevice.nameOrNull(): String? =
    name ?: null

@RequiresPermission(BLUETOOTH)
/** @return `#type` if >= api 18. Otherwise, [defaultValue]. */
fun BluetoothDevice.typeOrDefault(defaultValue: Int): Int = typeOrNull() ?: defaultValue

/**
 * Below API 18 the type is never read and the result is null, so typeOrDefault returns its
 * fallback there.
 */
@RequiresPermission(BLUETOOTH)
/** @return `#type` if >= api 18. Otherwise, `null`. */
fun BluetoothDevice.typeOrNull(): Int? =
    if (is18AndAbove()) type else null

/**
 * The default is an empty array, so callers can iterate the result without a null check.
 */
@RequiresPermission(BLUETOOTH)
/** @return `#uuids`, or [defaultValue] if it is `null`. */
fun BluetoothDevice.uuidsOrDefault(defaultValue: Array<ParcelUuid> = arrayOf()): Array<ParcelUuid> = uuidsOrNull() ?: defaultValue

@RequiresPermission(BLUETOOTH)
/** @return `#uuids`, or `null`. */
fun BluetoothDevice.uuidsOrNull(): Array<ParcelUuid>? =
    uuids ?: null
