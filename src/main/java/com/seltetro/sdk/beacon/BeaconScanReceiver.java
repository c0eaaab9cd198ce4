package com.seltetro.sdk.beacon;

import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * Receives the results of the background scan that {@link BeaconManager#startPendingIntentScanning}
 * asks the system for (API 26 and up), and hands them to BeaconManager.
 */
public class BeaconScanReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        List<ScanResult> results = intent.getParcelableArrayListExtra(BluetoothLeScanner.EXTRA_LIST_SCAN_RESULT);
        BeaconManager.getInstance().processScanResults(context, results);
    }
}
