package io.vallelin.bluetoothscanning.ble

/**
 * Bluetooth is off or the device has no adapter, so no BLE scan can start.
 */
class BleNotEnabled : Exception("Bluetooth is not enabled")
