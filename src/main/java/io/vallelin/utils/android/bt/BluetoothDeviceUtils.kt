/*
 * Extension properties classify a nullable BluetoothDevice by type; a null receiver gives false,
 * and each getter needs API 18 to read type.
 */
@file:JvmName("BluetoothDeviceUtils")

package io.vallelin.utils.android.bt

import android.bluetooth.BluetoothDevice
import android.os.Build

import androidx.annotation.RequiresApi

/**
 * A dual-mode device reports DEVICE_TYPE_DUAL, so isBLE is false for it.
 */
val BluetoothDevice?.isBLE: Boolean
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    get() = this != null && type == BluetoothDevice.DEVICE_TYPE_LE

val BluetoothDevice?.isClassic: Boolean
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    get() = this != null && type == BluetoothDevice.DEVICE_TYPE_CLASSIC

val BluetoothDevice?.isDual: Boolean
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    get() = this != null && type == BluetoothDevice.DEVICE_TYPE_DUAL
