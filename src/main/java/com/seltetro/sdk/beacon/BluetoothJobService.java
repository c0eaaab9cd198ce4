/*
 * Scans for Bluetooth LE devices as a JobDispatcher job and hands what it finds to BeaconManager.
 * onStartJob moves the work onto the manager's executor. doWork checks permissions, reads the scan
 * length from the job extras and picks either the LOLLIPOP scanner or the API 18 adapter scan.
 * Each scan ends through a listener that processes the results and then calls jobFinished, so the
 * job stays open until a scan reports. In the LE path, the start, stop and timeout code of one
 * scan share a callback, a main-looper handler and a once-only flag.
 */
package com.seltetro.sdk.beacon;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.seltetro.sdk.PermissionUtils;
import com.seltetro.sdk.SeltetroLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class BluetoothJobService extends JobService {

    /**
     * Returns true only when the work was handed to the executor, which tells the dispatcher the
     * job keeps running until jobFinished is called; with no BeaconManager it returns false and
     * the job ends at once with nothing scanned.
     */
    @Override
    public boolean onStartJob(final JobParameters jobParameters) {
        BeaconManager beaconManager = BeaconManager.getInstance();

        if (beaconManager != null) {
            beaconManager.getExecutor().execute(new Runnable() {

                @Override
                public void run() {
                    try {
                        doWork(jobParameters);
                    } catch (Exception e) {
                        SeltetroLog.e("BluetoothJobService", "an error occured during Bluetooth Service", e);
                    }
                }

            });
        }

        return beaconManager != null;
    }

    /**
     * Returning false asks the dispatcher not to reschedule a job that it stops early.
     */
    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }

    /**
     * Both scan branches return and leave jobFinished to their listener; the call at the end
     * covers missing permissions and devices below API 18.
     */
    public void doWork(final JobParameters jobParameters) {
        if (PermissionUtils.hasPermissions(getApplicationContext(), Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN) && PermissionUtils.hasEitherLocationPermission(getApplicationContext())) {
            // Scan length in milliseconds; the extra overrides it, and 3000 also applies when the
            // extras exist but lack the key.
            long hitTrigger = 3000;

            if (jobParameters.getExtras() != null) {
                hitTrigger = jobParameters.getExtras().getLong("com.seltetro.sdk.beacon.EXTRA_HIT_TRIGGER", 3000);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                startBleScan(hitTrigger, new ScanListener() {

                    @Override
                    @SuppressLint("NewApi")
                    public void onScanResults(List<ScanResult> results) {
                        // results is null when the timeout ended the scan, empty when Bluetooth
                        // was off or had no LE scanner, and otherwise a batch or a single result.
                        BeaconManager.getInstance().processScanResults(getApplicationContext(), results);
                        jobFinished(jobParameters, false);
                    }

                    @Override
                    public void onScanFailed(int errorCode) {
                        // A failed scan finishes with reschedule set to true so the dispatcher
                        // retries the job; results of any kind finish without a retry.
                        jobFinished(jobParameters, true);
                    }
                });
                // The listener finishes the job once the scan ends.
                return;

            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                startLegacyScan(hitTrigger, new LegacyScanListener() {

                    @Override
                    @SuppressLint("NewApi")
                    public void onScanResults(List<ScanResultApi18> results) {
                        BeaconManager.getInstance().processLegacyScanResults(getApplicationContext(), results);
                        jobFinished(jobParameters, false);
                    }
                });
                return;
            }
        }

        // Reached without a scan: permissions are missing or the API level is below 18, so the job
        // ends without a retry.
        jobFinished(jobParameters, false);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private boolean isBluetoothOn(BluetoothManager bluetoothManager) {
        // Each check guards the next: no manager, no adapter, or an adapter in any state other
        // than STATE_ON counts as off.
        return bluetoothManager != null && bluetoothManager.getAdapter() != null && bluetoothManager.getAdapter().getState() == BluetoothAdapter.STATE_ON;
    }

    /**
     * Scans with the report delay set to scanTime so the stack delivers batched results, and arms
     * a timeout of the same length. The first of batch, single result, failure or timeout stops
     * the scan and reports; the flag drops the rest. For example, with scanTime 3000, a batch at
     * 3000 ms cancels the timeout and reports; if nothing comes, the timeout reports null.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void startBleScan(final long scanTime, @NonNull final ScanListener listener) {
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);

        if (isBluetoothOn(bluetoothManager) && bluetoothManager.getAdapter().getBluetoothLeScanner() != null) {
            final BluetoothLeScanner scanner = bluetoothManager.getAdapter().getBluetoothLeScanner();
            ScanSettings settings = new ScanSettings.Builder()
                    .setReportDelay(scanTime)
                    .setScanMode(ScanSettings.SCAN_MODE_BALANCED)
                    .build();
            // On the main looper: the executor's thread runs no loop, so the timeout would never come.
            final Handler handler = new Handler(Looper.getMainLooper());
            // Flipped by compareAndSet from both the executor and the main thread, so the listener
            // hears one outcome even when two paths race.
            final AtomicBoolean reported = new AtomicBoolean(false);
            final ScanCallback callback = new ScanCallback() {

                @Override
                public void onBatchScanResults(final List<ScanResult> results) {
                    super.onBatchScanResults(results);
                    // Inside the Runnable, this would be the Runnable, so the callback is captured
                    // here; stopScan must get the same instance that startScan registered.
                    final ScanCallback scanCallback = this;
                    BeaconManager beaconManager = BeaconManager.getInstance();

                    if (beaconManager != null) {
                        beaconManager.getExecutor().execute(new Runnable() {

                            @Override
                            public void run() {
                                BluetoothJobService.stopScanFor(BluetoothJobService.this, scanner, scanCallback);
                                // Cancels the pending timeout; if the timeout already ran, the
                                // flag check below drops this report.
                                handler.removeCallbacksAndMessages(null);
                                if (reported.compareAndSet(false, true)) {
                                    listener.onScanResults(results);
                                }
                            }
                        });
                    }
                }

                @Override
                public void onScanFailed(final int errorCode) {
                    final ScanCallback scanCallback = this;
                    BeaconManager beaconManager = BeaconManager.getInstance();

                    if (beaconManager != null) {
                        beaconManager.getExecutor().execute(new Runnable() {

                            @Override
                            public void run() {
                                BluetoothJobService.stopScanFor(BluetoothJobService.this, scanner, scanCallback);
                                handler.removeCallbacksAndMessages(null);
                                if (reported.compareAndSet(false, true)) {
                                    listener.onScanFailed(errorCode);
                                }
                            }
                        });
                    }
                }

                @Override
                public void onScanResult(int callbackType, final ScanResult result) {
                    super.onScanResult(callbackType, result);
                    final ScanCallback scanCallback = this;
                    BeaconManager beaconManager = BeaconManager.getInstance();

                    if (beaconManager != null) {
                        beaconManager.getExecutor().execute(new Runnable() {

                            @Override
                            public void run() {
                                BluetoothJobService.stopScanFor(BluetoothJobService.this, scanner, scanCallback);
                                handler.removeCallbacksAndMessages(null);
                                // A single result ends the whole scan at once and is reported as a
                                // one-item list.
                                List<ScanResult> results = new ArrayList<>();
                                results.add(result);
                                if (reported.compareAndSet(false, true)) {
                                    listener.onScanResults(results);
                                }
                            }
                        });
                    }
                }
            };
            // Null filters mean no filtering, so every advertisement seen is reported.
            scanner.startScan(null, settings, callback);
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // The timeout has already run, so unlike the other paths it has no handler to
                    // clear; it reports null rather than an empty list.
                    BluetoothJobService.stopScanFor(BluetoothJobService.this, scanner, callback);
                    if (reported.compareAndSet(false, true)) {
                        listener.onScanResults(null);
                    }
                }
            }, scanTime);
        } else {
            // Bluetooth off or no LE scanner: an empty list is reported at once, so the job ends
            // without a retry.
            listener.onScanResults(new ArrayList<ScanResult>());
        }
    }

    /**
     * Static entry the callbacks and the timeout use to reach the private stop method on this
     * service instance.
     */
    public static void stopScanFor(BluetoothJobService service, BluetoothLeScanner scanner, ScanCallback callback) {
        service.stopBleScan(scanner, callback);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void stopBleScan(BluetoothLeScanner scanner, ScanCallback callback) {
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);

        // Stopping is skipped when Bluetooth is not on.
        if (isBluetoothOn(bluetoothManager)) {
            scanner.stopScan(callback);
        }
    }

    /**
     * Collects one result per device address for scanTime, then reports the collected list; this
     * path has no failure callback and no cancellation of the timeout.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void startLegacyScan(final long scanTime, @NonNull final LegacyScanListener listener) {
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);

        if (isBluetoothOn(bluetoothManager)) {
            final BluetoothAdapter adapter = bluetoothManager.getAdapter();
            // Both collections are guarded by the results lock, because onLeScan runs on the
            // stack's callback thread while the timeout reads them on the main thread.
            final Set<String> addresses = new HashSet<>();
            final List<ScanResultApi18> results = new ArrayList<>();
            final BluetoothAdapter.LeScanCallback callback = new BluetoothAdapter.LeScanCallback() {

                @Override
                public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                    synchronized (results) {
                        // Only the first advertisement per address is kept. A beacon heard three
                        // times gives one ScanResultApi18 carrying the first RSSI.
                        if (!addresses.contains(device.getAddress())) {
                            addresses.add(device.getAddress());
                            results.add(new ScanResultApi18(device, rssi, scanRecord));
                        }
                    }
                }
            };
            adapter.startLeScan(callback);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                @Override
                public void run() {
                    BluetoothJobService.stopLegacyScanFor(BluetoothJobService.this, adapter, callback);
                    List<ScanResultApi18> copy;
                    synchronized (results) {
                        // The copy is taken under the lock so the listener gets a fixed list even
                        // if a late callback still adds to results after the stop.
                        copy = new ArrayList<>(results);
                    }
                    listener.onScanResults(copy);
                }
            }, scanTime);
        } else {
            // As in the LE path, an empty list is reported at once when Bluetooth is off.
            listener.onScanResults(new ArrayList<ScanResultApi18>());
        }
    }

    public static void stopLegacyScanFor(BluetoothJobService service, BluetoothAdapter adapter, BluetoothAdapter.LeScanCallback callback) {
        service.stopLegacyScan(adapter, callback);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void stopLegacyScan(final BluetoothAdapter adapter, BluetoothAdapter.LeScanCallback callback) {

        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);

        if (isBluetoothOn(bluetoothManager)) {
            adapter.stopLeScan(callback);
        }
    }

    private interface LegacyScanListener {

        void onScanResults(List<ScanResultApi18> results);
    }

    /**
     * onScanResults may receive null, an empty list or real results; onScanFailed gets the error
     * code passed to ScanCallback.onScanFailed.
     */
    interface ScanListener {

        void onScanResults(List<ScanResult> results);

        void onScanFailed(int errorCode);
    }

}
