package io.vallelin.utils.android.bt

import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult

import io.vallelin.utils.android.is21AndAbove
import io.vallelin.utils.android.is26AndAbove

/** @return `#device` if >= api 21. Otherwise, [defaultValue]. */
fun ScanResult.deviceOrDefault(defaultValue: BluetoothDevice): BluetoothDevice = deviceOrNull() ?: defaultValue

/** @return `#device` if >= api 21. Otherwise, `null`. */
fun ScanResult.deviceOrNull(): BluetoothDevice? =
    if (is21AndAbove()) this.device else null

/** @return `#rssi` if >= api 21. Otherwise, [defaultValue]. */
fun ScanResult.rssiOrDefault(defaultValue: Int): Int = rssiOrNull() ?: defaultValue

/** @return `#rssi` if >= api 21. Otherwise, `null`. */
fun ScanResult.rssiOrNull(): Int? =
    if (is21AndAbove()) this.rssi else null

/** @return `#scanRecord` if >= api 21. Otherwise, [defaultValue]. */
fun ScanResult.scanRecordOrDefault(defaultValue: ScanRecord): ScanRecord = scanRecordOrNull() ?: defaultValue

/** @return `#scanRecord` if >= api 21. Otherwise, `null`. */
fun ScanResult.scanRecordOrNull(): ScanRecord? =
    if (is21AndAbove()) this.scanRecord else null

/** @return `#timestampNanos` if >= api 21. Otherwise, [defaultValue]. */
fun ScanResult.timestampNanosOrDefault(defaultValue: Long): Long = timestampNanosOrNull() ?: defaultValue

/** @return `#timestampNanos` if >= api 21. Otherwise, `null`. */
fun ScanResult.timestampNanosOrNull(): Long? =
    if (is21AndAbove()) this.timestampNanos else null

/** @return `#txPower` if >= api 26. Otherwise, [defaultValue]. */
fun ScanResult.txPowerOrDefault(defaultValue: Int): Int = txPowerOrNull() ?: defaultValue

/** @return `#txPower` if >= api 26. Otherwise, `null`. */
fun ScanResult.txPowerOrNull(): Int? =
    if (is26AndAbove()) this.txPower else null
