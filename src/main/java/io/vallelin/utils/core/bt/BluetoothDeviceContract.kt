package io.vallelin.utils.core.bt

/**
 * Contract for Bluetooth device.
 * @property address Bluetooth hardware address.
 * @property name The Bluetooth friendly name.
 * @property type Bluetooth device type.
 *
 */
interface BluetoothDeviceContract {
    /**
     * Every property is nullable, so callers must handle absent values.
     */
    val address: String?
    val majorDeviceClass: Int?
    val deviceClass: Int?
    val name: String?
    val type: Int?
}
