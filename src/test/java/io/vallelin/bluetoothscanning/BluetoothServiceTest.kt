package io.vallelin.bluetoothscanning

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Intent
import android.os.Looper
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BluetoothServiceTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var adapter: BluetoothAdapter
    private lateinit var device: BluetoothDevice

    @Before
    fun bluetoothOn() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        adapter = app.getSystemService(BluetoothManager::class.java)!!.adapter
        shadowOf(adapter).setEnabled(true)
        device = adapter.getRemoteDevice("AA:BB:CC:DD:EE:FF")
    }

    @Test
    fun leScanResultComesOutOfTheBleRepository() {
        val scan = BluetoothService.init(app).bleRepository.observeBleScan().test()
        val record = byteArrayOf(2, 1, 6, 5, 0xFF.toByte(), 0x4C, 0, 1, 2)
        val result = ScanResult(device, ScanRecord.parseFromBytes(record), -60, 0)
        shadowOf(adapter.bluetoothLeScanner).scanCallbacks.single()
                .onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result)

        val data = scan.awaitCount(1).values().single()
        assertEquals(device, data.device)
        assertEquals(-60, data.rssi)
        assertArrayEquals(record, data.scanRecordByteArray)
        assertEquals(6, data.scanRecordJsonObject!!.get("mAdvertiseFlags").asInt)
        scan.dispose()
        assertEquals(0, shadowOf(adapter.bluetoothLeScanner).scanCallbacks.size)
    }

    @Test
    fun foundDeviceBroadcastComesOutOfTheClassicRepository() {
        val scan = BluetoothService.init(app).btClassicRepository.observeBtClassicScan().test()
        app.sendBroadcast(Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra(BluetoothDevice.EXTRA_RSSI, (-70).toShort()))
        shadowOf(Looper.getMainLooper()).idle()

        val data = scan.awaitCount(1).values().single()
        assertEquals(device, data.device)
        assertEquals(-70, data.rssi)
        scan.dispose()
        assertEquals(false, adapter.isDiscovering)
    }
}
