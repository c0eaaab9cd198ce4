package io.vallelin.bluetoothscanning.ble

/**
 * Receives what a BLE scanner finds, or why it cannot scan.
 */
interface BleScanCallback {

    fun bleNotSupported()

    fun onBleScanDataCollected(bleScanCallbackData: List<BleScanData>)

    fun onError()
}
