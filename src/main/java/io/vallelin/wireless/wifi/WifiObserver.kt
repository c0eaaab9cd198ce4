package io.vallelin.wireless.wifi

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiManager
import androidx.annotation.RequiresPermission
import io.vallelin.wireless.utils.WifiUtils
import io.vallelin.wireless.utils.convert
import io.reactivex.Observable
import io.reactivex.ObservableEmitter

open class WifiObserver(
        context: Context,
        val wifiManager: WifiManager? = WifiUtils.provideWifiManager(context),
        val scanResultsAvailableAction: String = WifiManager.SCAN_RESULTS_AVAILABLE_ACTION
) {

    private val appContext: Context = context.applicationContext


    @RequiresPermission("android.permission.ACCESS_WIFI_STATE")
    open fun observeWifiScanData(
            includeState: Boolean = false,
            actionAfterCreate: () -> Unit = {}
    ): Observable<WifiScanData> {
        // Each subscription registers its own receiver, and disposing that subscription
        // unregisters it through setCancellable.
        return Observable.create { emitter: ObservableEmitter<WifiScanData> ->

            // Emits the scan results each time the system reports that new ones are available.
            val updateListener = object: BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    // A null manager or null result list emits nothing. Otherwise each broadcast
                    // emits one item per ScanResult, with its state when includeState is true, and
                    // items are skipped once the subscriber has disposed.
                    wifiManager?.scanResults?.forEach { scanResult ->
                        if (!emitter.isDisposed) emitter.onNext(
                                if (includeState) scanResult.convert(wifiManager) else WifiScanData(scanResult))
                    }
                }
            }

            // The application context is used, so the registration does not hold the caller's
            // context.
            appContext.registerReceiver(updateListener, IntentFilter(scanResultsAvailableAction))

            // RxJava 2 specific.
            emitter.setCancellable {
                // Called when the observable is unsubscribed
                appContext.unregisterReceiver(updateListener)

            }

            // This runs after the receiver is registered, so a broadcast triggered here is not
            // missed.
            actionAfterCreate()
        }



    }


    @RequiresPermission("android.permission.CHANGE_WIFI_STATE")
    open fun observeWifiScanDataAndStartScan(
            includeState: Boolean = false
    ): Observable<WifiScanData> {
        // startScan runs only after the receiver is registered, so the results of this scan reach
        // the subscriber.
        return observeWifiScanData(includeState, { wifiManager?.startScan() })
    }


}
