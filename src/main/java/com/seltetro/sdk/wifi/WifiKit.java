package com.seltetro.sdk.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.support.annotation.NonNull;
import android.util.Log;

import com.seltetro.sdk.DataRepositories;
import com.seltetro.sdk.JobDispatcher;
import com.seltetro.sdk.PermissionUtils;
import com.seltetro.sdk.PreferencesManager;
import com.seltetro.sdk.ScanningKit;
import com.seltetro.sdk.SeltetroLog;
import com.seltetro.sdk.StoredWifi;
import com.seltetro.sdk.Trigger;
import com.seltetro.sdk.WifiDao;
import com.seltetro.sdk.WifiState;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * Wi-Fi trigger kit: while scanning, each Wi-Fi scan result of the device is matched to the
 * Wi-Fi networks of the inventory by ssid. A network coming into range and leaving it each become
 * a hit.
 */
public final class WifiKit extends ScanningKit {
    private static final String TAG = "WifiKit";

    private DataRepositories repositories;
    private ExecutorService executor;
    private BroadcastReceiver receiver;

    @Override
    public void init(@NonNull Context context, @NonNull PreferencesManager preferencesManager, @NonNull DataRepositories dataRepositories,
                     @NonNull JobDispatcher jobDispatcher, @NonNull ExecutorService executorService) {
        if (SeltetroLog.debugEnabled) Log.d(TAG, "init");
        repositories = dataRepositories;
        executor = executorService;
    }

    @Override
    public void startScanning(@NonNull final Context context) {
        if (receiver != null || !PermissionUtils.hasEitherLocationPermission(context)) {
            return;
        }
        final WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context c, Intent intent) {
                final List<ScanResult> results = wifiManager.getScanResults();
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        processScanResults(c, results);
                    }
                });
            }
        };
        context.getApplicationContext().registerReceiver(receiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
    }

    @Override
    public void stopScanning(@NonNull Context context) {
        if (receiver != null) {
            context.getApplicationContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public void onAppDidEnterForeground(@NonNull Context context, boolean foregroundOnly) {
        startScanning(context);
    }

    @Override
    public void onAppDidExitForeground(@NonNull Context context, boolean foregroundOnly) {
        if (foregroundOnly) {
            stopScanning(context);
        }
    }

    @Override
    public void onDeviceBooted(@NonNull Context context) {
        startScanning(context);
    }

    private void processScanResults(Context context, List<ScanResult> results) {
        WifiDao dao = repositories.database.wifiDao();
        long now = System.currentTimeMillis();
        List<String> ssids = new ArrayList<>();
        for (ScanResult result : results) {
            ssids.add(result.SSID);
            for (StoredWifi stored : dao.findBySsid(result.SSID)) {
                WifiState state = stored.getEntityState();
                state.setScanValues(result);
                boolean entered = state.getProximityStatus() != Trigger.STATUS_WIFI_IN_RANGE;
                if (entered) {
                    state.setLastEvent(Trigger.EVENT_WIFI_ENTER);
                    state.setLastEventTimeStamp(now);
                    state.setProximityStatus(Trigger.STATUS_WIFI_IN_RANGE);
                    state.setProximityStatusTimestamp(now);
                }
                dao.insertState(state);
                if (entered) {
                    repositories.hitsRepository.trackWifiHit(context, stored);
                }
            }
        }
        for (StoredWifi stored : dao.findByProximityAndExcludedSsids(Trigger.STATUS_WIFI_IN_RANGE, ssids)) {
            WifiState state = stored.getEntityState();
            state.setLastEvent(Trigger.EVENT_WIFI_EXIT);
            state.setLastEventTimeStamp(now);
            state.setProximityStatus(Trigger.STATUS_WIFI_OUT_OF_RANGE);
            state.setProximityStatusTimestamp(now);
            dao.insertState(state);
            repositories.hitsRepository.trackWifiHit(context, stored);
        }
    }
}
