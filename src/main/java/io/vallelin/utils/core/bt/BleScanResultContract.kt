package io.vallelin.utils.core.bt

/**
 * Contract for BLE scan result.
 *
 * @property device BLE device that this scan result belongs to.
 * @property rssi received signal strength indication, measured in decibels-milliwatts (dBm).
 * @property bleScanRecord scan record including both advertising data and scan response data.
 * @property timestampNanos timestamp at which the scan result was observed.
 * @property txPower the transmit power in dBm.
 *
 */
interface BleScanResultContract<ParcelUuid> {
    /**
     * ParcelUuid must match the type used by bleScanRecord. Every field may be null.
     */
    val device: BluetoothDeviceContract?
    val rssi: Int?
    val bleScanRecord: BleScanRecordContract<ParcelUuid>?
    val timestampNanos: Long?
    val txPower: Int?
}
