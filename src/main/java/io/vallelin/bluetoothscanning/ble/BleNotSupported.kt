package io.vallelin.bluetoothscanning.ble

/**
 * The device has no Bluetooth LE scanning (below API 18).
 */
class BleNotSupported : Exception("Bluetooth LE is not supported on this device")
