package com.seltetro.sdk.beacon;

import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * Receives the results of the background scan that {@link BeaconManager#startPendingIntentScanning}
 * asks the system for (API 26 and up), and hands them to BeaconManager on its executor.
 */
public class BeaconScanReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        final List<ScanResult> results = intent.getParcelableArrayListExtra(BluetoothLeScanner.EXTRA_LIST_SCAN_RESULT);
        final PendingResult pendingResult = goAsync();
        BeaconManager.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    BeaconManager.getInstance().processScanResults(context, results);
                } finally {
                    pendingResult.finish();
                }
            }
        });
    }
}
