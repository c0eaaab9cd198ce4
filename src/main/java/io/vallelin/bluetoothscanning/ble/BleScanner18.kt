/*
 * Scans for BLE devices through the BluetoothAdapter LE scan API available from API 18. Each
 * platform result is handed to the thread pool through callAndExec. If both the device and its
 * record are present, the result goes to the shared BleScanCallback as a one-item list. Starting
 * and stopping pass the same leScanCallback instance, because the adapter identifies the scan to
 * stop by that object.
 */
package io.vallelin.bluetoothscanning.ble

import android.Manifest.permission.BLUETOOTH_ADMIN
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.support.annotation.RequiresApi
import android.support.annotation.RequiresPermission
import android.support.annotation.VisibleForTesting
import io.vallelin.bluetoothscanning.utils.callAndExec
import java.util.Collections
import java.util.concurrent.ThreadPoolExecutor

@RequiresApi(18)
class BleScanner18(bleScanCallback: BleScanCallback,
                   @VisibleForTesting val threadPoolExecutor: ThreadPoolExecutor) {

    private val leScanCallback = object : BluetoothAdapter.LeScanCallback {
        override fun onLeScan(device: BluetoothDevice?, rssi: Int, scanRecord: ByteArray?) {

            threadPoolExecutor
                .callAndExec {
                    // Results without a device or scan record are dropped without being reported.
                    if(device != null && scanRecord != null) {
                        bleScanCallback.onBleScanDataCollected(
                            Collections.singletonList(
                                BleScanData(
                                    device,
                                    rssi,
                                    scanRecord,
                                    null)))
                    }
                }
        }
    }

    @RequiresPermission(BLUETOOTH_ADMIN)
    fun startScanForBleScanData() = BluetoothAdapter
        .getDefaultAdapter()
        ?.startLeScan(leScanCallback) ?: false

    @RequiresPermission(BLUETOOTH_ADMIN)
    fun stopScan() = BluetoothAdapter
        .getDefaultAdapter()
        ?.stopLeScan(leScanCallback)
}
