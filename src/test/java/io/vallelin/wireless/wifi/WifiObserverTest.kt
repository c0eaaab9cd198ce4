package io.vallelin.wireless.wifi

import android.content.Intent
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WifiObserverTest {

    @Test
    fun eachScanResultsBroadcastEmitsEveryResultUntilDisposed() {
        val app = RuntimeEnvironment.getApplication()
        val results = listOf(scanResult("00:11:22:33:44:55", -40), scanResult("66:77:88:99:aa:bb", -75))
        shadowOf(app.getSystemService(WifiManager::class.java)).setScanResults(results)

        val observer = WifiObserver(app).observeWifiScanData().test()
        app.sendBroadcast(Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
        shadowOf(Looper.getMainLooper()).idle()
        observer.dispose()
        app.sendBroadcast(Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(results, observer.values().map { it.scanResult })
        assertEquals(listOf(-40, -75), observer.values().map { it.rssi })
    }

    private fun scanResult(bssid: String, level: Int) = ScanResult().apply {
        BSSID = bssid
        this.level = level
    }
}
