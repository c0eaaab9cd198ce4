package io.vallelin.bluetoothscanning.ble

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.content.Context
import android.os.Build
import android.support.annotation.RequiresApi
import android.support.annotation.VisibleForTesting

import com.google.gson.Gson
import com.google.gson.JsonObject

import io.vallelin.bluetoothscanning.utils.callAndExec
import io.vallelin.bluetoothscanning.utils.toJsonObjectOrNull

import java.util.Collections
import java.util.concurrent.ThreadPoolExecutor

/**
 * Requires API 21 because android.bluetooth.le scanning starts at Lollipop. Conversion and
 * delivery always run on threadPoolExecutor, never on the thread the platform calls back on.
 */
@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
internal class BleScanner21(private val context: Context,
                            bleScanCallback: BleScanCallback,
                            threadPoolExecutor: ThreadPoolExecutor,
                            @VisibleForTesting
                            val gson: Gson = Gson()) {

/**
 * A null list gives an empty list. Otherwise there is one BleScanData per ScanResult, in the same
 * order.
 */
fun convertToBleScanData(scanResults: List<ScanResult>?): List<BleScanData> {
    scanResults ?: return emptyList()

    return scanResults.map {

        val device: BluetoothDevice? = it.device
        val rssi: Int = it.rssi
        val jsonObjectOrNull: JsonObject? = it.scanRecord.toJsonObjectOrNull(gson)
        val bytes: ByteArray? = it.scanRecord?.bytes

        BleScanData(device, rssi, bytes, jsonObjectOrNull)
    }
}

//TODO: unit test start / stop scan and say that for permissions it has to
//TODO: be done manually

@VisibleForTesting
val scanCallback = object: ScanCallback() {

    /**
     * Callback when batch results are delivered.
     *
     * @param results List of scan results that are previously scanned.
     */
    override fun onBatchScanResults(results: MutableList<ScanResult>?) {
        super.onBatchScanResults(results)

        // A null batch delivers nothing. An empty batch still delivers an empty list.
        threadPoolExecutor.callAndExec({
            results?.let { bleScanCallback.onBleScanDataCollected(convertToBleScanData(it)) }
        })
    }

    /**
     * Callback when scan could not be started. Each scan failure is one of the following:
     *
     *
     * SCAN_FAILED_ALREADY_STARTED Fails to start scan as BLE scan with the same settings is
     * already started by the app
     *
     *
     * SCAN_FAILED_APPLICATION_REGISTRATION_FAILED Fails to start scan as app cannot be registered.
     *
     *
     * SCAN_FAILED_FEATURE_UNSUPPORTED	Fails to start power optimized scan as this feature is not
     * supported.
     *
     *
     * SCAN_FAILED_INTERNAL_ERROR    Fails to start scan due an internal error
     *
     * @param errorCode Error code (one of SCAN_FAILED_*) for scan failure.
     */
    override fun onScanFailed(errorCode: Int) {
        super.onScanFailed(errorCode)
        // The error code is dropped, so every SCAN_FAILED_* reason reaches the callback as the
        // same onError().
        threadPoolExecutor.callAndExec({ bleScanCallback.onError() })
    }

    /**
     * Callback when a BLE advertisement has been found.
     *
     * @param callbackType     Determines how this callback was triggered.
     * Could be one of CALLBACK_TYPE_ALL_MATCHES,
     * CALLBACK_TYPE_FIRST_MATCH or
     * CALLBACK_TYPE_MATCH_LOST.
     * @param result           Received Bluetooth LE advertising and scan response packets.
     */
    override fun onScanResult(callbackType: Int, result: ScanResult?) {
        super.onScanResult(callbackType, result)

        // The single result is wrapped as a one-element list, so single and batch results reach
        // onBleScanDataCollected the same way.
        threadPoolExecutor.callAndExec({ result?.let {
            bleScanCallback.onBleScanDataCollected(convertToBleScanData(Collections.singletonList(it)))
        }})
    }
}

/**
 * Starts a scan for Bluetooth LE devices, results are sent to [bleScanCallback]
 */
@SuppressLint("MissingPermission")
fun startScanForBleScanData(): BleScanner21 {

    // A missing manager, adapter or LE scanner makes this a silent no-op. It still returns this,
    // so calls can be chained.
    val bluetoothManager: BluetoothManager?
            = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?

    bluetoothManager?.let {
        it.adapter?.let {
            it.bluetoothLeScanner?.let {
                it.startScan(scanCallback)
            }
        }
    }

    return this
}

/**
 * Stops an ongoing Bluetooth scan.
 */
@SuppressLint("MissingPermission")
fun stopScan() {
    val bluetoothManager: BluetoothManager?
            = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?

    bluetoothManager?.let {
        it.adapter?.let {
            it.bluetoothLeScanner?.let {
                // Must pass the same scanCallback instance used in startScan, because the platform
                // finds the scan to stop by its callback.
                it.stopScan(scanCallback)
            }
        }
    }
}

}
