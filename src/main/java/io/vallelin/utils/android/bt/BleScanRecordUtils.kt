package io.vallelin.utils.android.bt

import android.bluetooth.le.ScanRecord
import android.os.ParcelUuid
import android.util.SparseArray

import io.vallelin.utils.android.is21AndAbove

/** @return `#advertiseFlags` if >= api 21. Otherwise, [defaultValue]. */
fun ScanRecord.advertiseFlagsOrDefault(defaultValue: Int): Int = advertiseFlagsOrNull() ?: defaultValue

/** @return `#advertiseFlags` if >= api 21. Otherwise, `null`. */
fun ScanRecord.advertiseFlagsOrNull(): Int? =
    if (is21AndAbove()) this.advertiseFlags else null

/** @return `#bytes` if >= api 21. Otherwise, [defaultValue]. */
fun ScanRecord.bytesOrDefault(defaultValue: ByteArray): ByteArray = bytesOrNull() ?: defaultValue

/** @return `#bytes` if >= api 21. Otherwise, `null`. */
fun ScanRecord.bytesOrNull(): ByteArray? =
    if (is21AndAbove()) this.bytes else null

/** @return `#deviceName` if >= api 21. Otherwise, [defaultValue]. */
fun ScanRecord.deviceNameOrDefault(defaultValue: String): String = deviceNameOrNull() ?: defaultValue

/** @return `#deviceName` if >= api 21. Otherwise, `null`. */
fun ScanRecord.deviceNameOrNull(): String? =
    if (is21AndAbove()) this.deviceName else null

/** @return `#manufacturerSpecificData` if >= api 21. Otherwise, [defaultValue]. */
fun ScanRecord.manufacturerSpecificDataOrDefault(
        defaultValue: SparseArray<ByteArray>
): SparseArray<ByteArray> = manufacturerSpecificDataOrNull() ?: defaultValue

/** @return `#manufacturerSpecificData` if >= api 21. Otherwise, `null`. */
fun ScanRecord.manufacturerSpecificDataOrNull(): SparseArray<ByteArray>? =
    if (is21AndAbove()) this.manufacturerSpecificData else null

/** @return `#serviceUuids` if >= api 21. Otherwise, [defaultValue]. */
fun ScanRecord.serviceUuidsOrDefault(defaultValue: List<ParcelUuid>): List<ParcelUuid> = serviceUuidsOrNull() ?: defaultValue

/** @return `#serviceUuids` if >= api 21. Otherwise, `null`. */
fun ScanRecord.serviceUuidsOrNull(): List<ParcelUuid>? =
    if (is21AndAbove()) this.serviceUuids else null

/** @return `#txPowerLevel` if >= api 21. Otherwise, [defaultValue]. */
fun ScanRecord.txPowerLevelOrDefault(defaultValue: Int): Int = txPowerLevelOrNull() ?: defaultValue

/** @return `#txPowerLevel` if >= api 21. Otherwise, `null`. */
fun ScanRecord.txPowerLevelOrNull(): Int? =
    if (is21AndAbove()) this.txPowerLevel else null
